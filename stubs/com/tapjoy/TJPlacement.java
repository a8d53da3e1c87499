// Stand-in for the Tapjoy SDK: an offerwall placement whose content is always there to load.
package com.tapjoy;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private boolean contentReady = false;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    /**
     * Always succeeds at once, while Tapjoy asks its server and can answer with onRequestFailure.
     */
    public void requestContent() {
        Tapjoy.post(() -> {
            listener.onRequestSuccess(this);
            contentReady = true;
            listener.onContentReady(this);
        });
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void showContent() {
        contentReady = false;
        Tapjoy.post(() -> {
            listener.onContentShow(this);
            listener.onContentDismiss(this);
        });
    }
}
