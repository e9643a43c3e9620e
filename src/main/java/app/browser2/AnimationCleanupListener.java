/*
 * An animator listener whose behaviour is picked by kind, where only the end callback does any
 * work. When an animation ends, it removes every update listener and lifecycle listener from the
 * animator held by the target, so the finished animator no longer references them. Kind 0 expects
 * a WebViewController target, and any other kind expects an X5WebViewController.
 */
package app.browser2;

import android.animation.Animator;

// Detaches all listeners from the target's animator once the animation ends.
public final class AnimationCleanupListener implements Animator.AnimatorListener {
    /**
     * Chooses the branch in onAnimationEnd and also fixes the type target is cast to, so kind and
     * target must be passed as a matching pair or the cast throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public AnimationCleanupListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (kind) {
            default:
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 0: {
                WebViewController owner = (WebViewController) target;
                // Clears the owner's progressAnimator field rather than the animation argument;
                // that field holds the animator that animateProgress created and started.
                owner.progressAnimator.removeAllUpdateListeners();
                owner.progressAnimator.removeAllListeners();
                break;
            }
            default: {
                X5WebViewController holder = (X5WebViewController) target;
                holder.animator.removeAllUpdateListeners();
                holder.animator.removeAllListeners();
                break;
            }
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        switch (kind) {
            default:
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        switch (kind) {
            default:
                break;
        }
    }

    private final void hookStart(Animator animation) {}

    private final void hookEnd(Animator animation) {}

    private final void hookCancel(Animator animation) {}

    private final void hookRepeat(Animator animation) {}

    private final void hookPause(Animator animation) {}

    private final void hookResume(Animator animation) {}
}
