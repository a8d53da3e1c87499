/*
 * Tests for in-app purchases and analytics forwarding. Purchases are driven through JniHelper and
 * checked by the OnPurchased native callbacks and the response codes logged under the nonogram
 * tag. The billing library's paid flag, which AppTestBase resets to false before each test,
 * decides whether a purchase goes through; while it is false, the purchase fails with response
 * code 3. buy() is the shared step that returns the purchase token so later steps can consume or
 * compare it. Analytics calls are checked by which log tag each one reaches, and by the level
 * values carried forward into later events.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zeusos.googleiap.api.ZeusGoogleBilling;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class BillingAnalyticsTest extends AppTestBase {
    /**
     * The product id of the gems pack, bought repeatedly across these tests.
     */
    private static final String GEMS = "com.yunbu.nonogram.puzzle.gems_100";

    /**
     * Keeps only purchase callbacks, so other native calls recorded by the same run do not upset
     * the equality checks.
     */
    private static List<String> purchases() {
        return calls().stream().filter(call -> call.startsWith("OnPurchased")).toList();
    }

    /** Buys sku and answers the token that reached the game. */
    private static String buy(String sku) throws InterruptedException {
        // Clearing first makes get(0) below the callback of this purchase and not of an earlier
        // one.
        calls().clear();
        JniHelper.Purchase(sku, "shop", false);
        settle(300);
        String call = purchases().get(0);
        // Takes the text between ", " and the closing bracket. For example,
        // "OnPurchasedTokenNative[sku, tok]" gives "tok".
        return call.substring(call.indexOf(", ") + 2, call.length() - 1);
    }

    @Test
    public void purchasesReachTheGameOnlyOncePaid() throws Exception {
        launch();
        JniHelper.Purchase(GEMS, "shop", false);
        settle(300);
        assertTrue(purchases().isEmpty());
        // Code 3 is logged while the paid flag is false, and no purchase reaches the game.
        assertTrue(logs("nonogram").contains("onPurchaseFailed responseCode: 3"));

        ZeusGoogleBilling.getInstance().setPaid(true);
        String token = buy(GEMS);
        assertEquals(Collections.singletonList("OnPurchasedTokenNative[" + GEMS + ", " + token + "]"), purchases());
        calls().clear();
        // When the last argument is true, the purchase is a subscription. It reaches the game as
        // OnPurchasedNative with only the sku and no token.
        JniHelper.Purchase(AppActivity.SKU_SUB_WEEK, "shop", true);
        settle(300);
        assertEquals(Collections.singletonList("OnPurchasedNative[" + AppActivity.SKU_SUB_WEEK + "]"), purchases());
    }

    @Test
    public void buyingAnOwnedProductRestoresIt() throws Exception {
        ZeusGoogleBilling.getInstance().setPaid(true);
        launch();
        String token = buy(GEMS);
        calls().clear();
        JniHelper.Purchase(GEMS, "shop", false);
        settle(300);
        // Buying a product already owned logs code 7 and sends the owned purchase to the game
        // again, with its original token.
        assertTrue(logs("nonogram").contains("onPurchaseFailed responseCode: 7"));
        assertEquals(Collections.singletonList("OnPurchasedTokenNative[" + GEMS + ", " + token + "]"), purchases());
    }

    @Test
    public void consumeOrderConsumesOnlyTheMatchingPurchase() throws Exception {
        ZeusGoogleBilling.getInstance().setPaid(true);
        launch();
        String token = buy(GEMS);
        // A token that matches no purchase consumes nothing and logs no onConsume line at all.
        JniHelper.ConsumeOrder("unknown-token");
        settle(0);
        assertFalse(logs("nonogram").stream().anyMatch(line -> line.startsWith("onConsume")));
        JniHelper.ConsumeOrder(token);
        settle(0);
        assertTrue(logs("nonogram").stream().anyMatch(line -> line.startsWith("onConsumeSuccess: ") && line.contains(token)));
        // After the consume, buying again yields a different token, so the product could be bought
        // anew.
        assertNotEquals(token, buy(GEMS));
    }

    @Test
    public void checkSubValidFollowsTheWeeklySubscription() throws Exception {
        launch();
        // With no subscription bought, the check reports invalid to the game.
        JniHelper.CheckSubValid();
        settle(300);
        assertTrue(calls().contains("OnSubInValidNative[]"));

        ZeusGoogleBilling.getInstance().setPaid(true);
        buy(AppActivity.SKU_SUB_WEEK);
        calls().clear();
        JniHelper.CheckSubValid();
        settle(300);
        // Once the weekly subscription is owned, the check reports it as purchased, not as
        // invalid.
        assertEquals(Collections.singletonList("OnPurchasedNative[" + AppActivity.SKU_SUB_WEEK + "]"), purchases());
        assertFalse(calls().contains("OnSubInValidNative[]"));
    }

    @Test
    public void eventsReachTheirAnalyticsOnlyWhileTheAppIsSet() {
        // With no app set, every tracking call must be dropped without logging and without
        // throwing. launch() sets JniHelper.app again below.
        JniHelper.app = null;
        JniHelper.tjYunbu("dropped");
        JniHelper.tjYunbuS("dropped", "key", "value");
        JniHelper.tjAdjust("dropped");
        JniHelper.tjEvent("dropped");
        JniHelper.tjEventI("dropped", "key", 1);
        JniHelper.tjEventS("dropped", "key", "value");
        assertTrue(logs("ZeusOSAnalytics").isEmpty() && logs("Adjust").isEmpty() && firebase().isEmpty());

        launch();
        JniHelper.tjYunbu("daily_bonus");
        JniHelper.tjYunbuS("shop_open", "from", "menu");
        JniHelper.tjAdjust("abc123");
        JniHelper.tjEvent("hint_used");
        JniHelper.tjEventI("level_stars", "stars", 3);
        JniHelper.tjEventS("theme_open", "theme", "animals");
        // tjYunbu calls reach the ZeusOSAnalytics tag, tjAdjust sends its argument as an Adjust
        // event token, and the tjEvent calls reach Firebase. Parameters are shown as a map, or {}
        // when there are none.
        assertEquals(Arrays.asList("daily_bonus {}", "shop_open {from=menu}"), logs("ZeusOSAnalytics"));
        assertEquals(Collections.singletonList("event abc123 {}"), logs("Adjust"));
        assertTrue(firebase().containsAll(Arrays.asList("hint_used {}", "level_stars {stars=3}", "theme_open {theme=animals}")));
    }

    @Test
    public void levelAndEconomyEventsCarryTheLevelDefaults() {
        launch();
        JniHelper.tjLevelStart(3, 12, 2);
        JniHelper.tjLevelFinish(3, 12, 40, 2);
        JniHelper.tjLevelQuit(3, 12, 2);
        // The replay sets the remembered level to 4 and 1. The prop and currency events after it
        // pass no level, yet they carry level_name=4 and level_secondName=1.
        JniHelper.tjLevelReplay(4, 1, 1);
        JniHelper.tjPropConsum("hint", "level");
        JniHelper.tjCurrencyConsum("gems", 5, "hint", "level");
        JniHelper.tjCurrencyObtain("coins", 10, "video", "shop");
        // Only the last seven events are compared, since launch may log other Firebase events
        // first.
        List<String> events = firebase();
        assertEquals(Arrays.asList(
                "level_enter {level_diff=2, level_name=3, level_secondName=12}",
                "level_win {level_diff=2, level_name=3, level_secondName=12, level_usetime=40}",
                "level_quit {level_diff=2, level_name=3, level_secondName=12}",
                "level_retry {level_diff=1, level_name=4, level_secondName=1}",
                "prop_consum {level_name=4, level_secondName=1, location=level, prop_amount=1, prop_name=hint}",
                "virtualcurrency_consum {currency_amount=5, currency_name=gems, currency_way=hint, level_name=4, level_secondName=1, location=level}",
                "virtualcurrency_obtain {currency_amount=10, currency_name=coins, currency_source=video, level_name=4, level_secondName=1, location=shop}"),
                events.subList(events.size() - 7, events.size()));
        // The Adjust event's level_id joins level name and second name with an underscore: 3 and
        // 12 give 3_12.
        assertTrue(logs("Adjust").contains("event jpa0ol {level_id=3_12}"));
    }
}
