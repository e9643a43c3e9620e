package app.browser2;

import android.animation.ValueAnimator;

/**
 * @noinspection ALL
 */
public final class ProgressAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int kind;

    public ProgressAnimListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        int progress;
        switch (kind) {
            case 0:

                progress = (Integer) valueAnimator.getAnimatedValue();
                ((WebViewController) target).progressBar.setProgress(progress);
                ((WebViewController) target).loadProgress = progress;
                return;
            default:

                progress = (Integer) valueAnimator.getAnimatedValue();
                ((X5WebViewController) target).progressBar.setProgress(progress);
                ((X5WebViewController) target).progress = progress;
                return;
        }
    }
}
