package com.quaderia.sdk.internal.Prior_Incantato.Prior_Incantato;

import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Starts the entry animation once, just before the first frame is drawn, so the view heights it
 * reads are already measured.
 */
final class PreDrawAnimator implements ViewTreeObserver.OnPreDrawListener {

    final Alohomora_2 holder;
    final boolean skipAnimation;

    PreDrawAnimator(Alohomora_2 holder, boolean skipAnimation) {
        this.holder = holder;
        this.skipAnimation = skipAnimation;
    }

    @Override
    public final boolean onPreDraw() {
        // Removed first so the animation runs only on the first pre-draw pass and not on every
        // later frame.
        this.holder.Orchideous_3.Alohomora.getViewTreeObserver().removeOnPreDrawListener(this);
        if (!this.skipAnimation) {
            if (holder.Levicorpus) {
                com.quaderia.sdk.internal.Pack.Alohomora();
                if (com.quaderia.sdk.internal.Pack.Incarcerous().Alohomora(holder.Incendio_2).Mobilicorpus) {
                    Alohomora_2.access$1700(holder, false);
                }
            } else {
                Alohomora_2.access$1700(holder, false);
            }
            // Slide the content in from above or from below, depending on the layout
            if (holder.Prior_Incantato) {
                // Negative offset: content starts one pager height above its final spot, plus the
                // header height when that header is shown.
                int i = -holder.Orchideous_3.Prior_Incantato.getHeight();
                if (holder.Levicorpus) {
                    i -= holder.Orchideous_3.Flipendo.Alohomora.getHeight();
                }
                com.quaderia.sdk.dependencies.Orchideous.Tergeo.Alohomora_2.Prior_Incantato(holder.Orchideous_3.Prior_Incantato, i);
                com.quaderia.sdk.dependencies.Orchideous.Tergeo.Alohomora_2.Prior_Incantato(holder.Orchideous_3.Levicorpus, i);
                com.quaderia.sdk.dependencies.Orchideous.Tergeo.Orchideous.Alohomora(holder.Orchideous_3.Prior_Incantato).Alohomora(300L).Alohomora(new AccelerateDecelerateInterpolator()).Orchideous(0.0f);
                com.quaderia.sdk.dependencies.Orchideous.Tergeo.Orchideous.Alohomora(holder.Orchideous_3.Levicorpus).Alohomora(300L).Alohomora(new AccelerateDecelerateInterpolator()).Orchideous(0.0f);
                holder.Orchideous_3.Flipendo.Alohomora.bringToFront();
            } else {
                // Positive offset: the bottom panel starts pushed down by its own height, less the
                // header height when the header is shown.
                int i2 = holder.Orchideous_3.Tergeo.getHeight();
                if (holder.Levicorpus) {
                    i2 -= holder.Orchideous_3.Flipendo.Alohomora.getHeight();
                }
                com.quaderia.sdk.dependencies.Orchideous.Tergeo.Alohomora_2.Prior_Incantato(holder.Orchideous_3.Tergeo, i2);
                com.quaderia.sdk.dependencies.Orchideous.Tergeo.Orchideous.Alohomora(holder.Orchideous_3.Tergeo).Alohomora(300L).Alohomora(new AccelerateDecelerateInterpolator()).Orchideous(0.0f);
            }
            float f;
            if (!holder.Prior_Incantato) {
                f = 0.0f;
            } else if (holder.Levicorpus) {
                f = (float) holder.Orchideous_3.Flipendo.Orchideous.getHeight();
            } else {
                f = 0.0f;
            }
            // Starting vertical scale, so the scaled view first covers only the root height minus
            // the header. Example: root 800, header 100, view 1400 gives 700 / 1400 = 0.5.
            float scale = (holder.Orchideous_3.Alohomora.getHeight() - f) / holder.Orchideous_3.Orchideous.getHeight();
            com.quaderia.sdk.dependencies.Orchideous.Tergeo.Alohomora_2.Alohomora(holder.Orchideous_3.Orchideous, 0.0f);
            // Pivot at the bottom edge when content slides from above, else at the top edge, so
            // the scale grows away from the sliding panel.
            com.quaderia.sdk.dependencies.Orchideous.Tergeo.Alohomora_2.Orchideous(holder.Orchideous_3.Orchideous, holder.Prior_Incantato ? (float) holder.Orchideous_3.Orchideous.getHeight() : 0.0f);
            com.quaderia.sdk.dependencies.Orchideous.Tergeo.Alohomora_2.Flipendo(holder.Orchideous_3.Orchideous, scale);
            com.quaderia.sdk.dependencies.Orchideous.Tergeo.Orchideous.Alohomora(holder.Orchideous_3.Orchideous).Alohomora(300L).Alohomora(new AccelerateDecelerateInterpolator()).Alohomora(new PromotionCallback(holder)).Flipendo(1.0f).Levicorpus(0.6f);
            // Set while the animation runs; PromotionCallback clears it when the animation calls
            // back.
            holder.Incarcerous = true;
            if (holder.Levicorpus) {
                holder.Alohomora(holder.Orchideous_3.Flipendo, true, 300).Alohomora();
            }
        } else {
            // Without animation the view jumps straight to the end state: pivot at the top and
            // alpha 0.6, the value the animated path ends on.
            Alohomora_2.access$1700(holder, false);
            com.quaderia.sdk.dependencies.Orchideous.Tergeo.Alohomora_2.Orchideous(holder.Orchideous_3.Orchideous, 0.0f);
            com.quaderia.sdk.dependencies.Orchideous.Tergeo.Alohomora_2.Alohomora(holder.Orchideous_3.Orchideous, 0.6f);
        }
        // Returning true lets this frame draw.
        return true;
    }

}
