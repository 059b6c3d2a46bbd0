package ly.persona.sdk.c;

import ly.persona.sdk.listeners.AdListener;

/**
 * Listener of the video, offer wall and popup ads, called on the main thread. Override what you
 * need: {@link #c()} loaded, {@link #a()} shown, {@link #b()} closed, {@link #a(Throwable)} failed.
 */
public class a_2 implements AdListener {

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void a(Throwable throwable) {
    }

    public final void onAdLoaded() {
        c();
    }

    public final void onAdShown() {
        a();
    }

    public final void onAdClosed() {
        b();
    }

    @Override
    public final void onAdError(Throwable throwable) {
        a(throwable);
    }
}
