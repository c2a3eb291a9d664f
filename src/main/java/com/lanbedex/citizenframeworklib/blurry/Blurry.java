/*
 * Overlays a ViewGroup with a blurred copy of its own contents, plus an optional foreground view,
 * and later removes them. Blurry.with returns a Builder that collects blur settings into a
 * BlurFactor. Builder.onto then blurs the target, either inline through Blur.of or through a
 * BlurTask callback, and addView appends the tagged overlay views. delete and animateDelete find
 * those overlays again only through the two tags, so any view carrying those tags is treated as an
 * overlay.
 */
package com.lanbedex.citizenframeworklib.blurry;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The type Blurry.
 */
public class Blurry {

    /**
     * The tag value is the class simple name, "Blurry". The Builder puts it on every blurred view
     * so delete and animateDelete can find that view without holding a reference to it.
     */
    private static final String BLURRED_TAG = Blurry.class.getSimpleName();
    /**
     * The foreground view gets this tag only when addView adds it, and it replaces any tag the
     * view had before.
     */
    private static final String FOREGROUND_TAG = "foregroundTag";

    /**
     * With builder.
     *
     * @param context the context
     * @return the builder
     */
    public static Builder with( Context context ) {
        // Each call creates a new Builder with its own blurred View and BlurFactor, so settings
        // from one blur never carry into the next.
        return new Builder( context );
    }

    /**
     * Delete.
     *
     * @param target the target
     */
    public static void delete( ViewGroup target ) {

        // findViewWithTag returns only the first match, so one call removes at most one blurred
        // view and one foreground view. Nothing happens when neither is present.
        View view = target.findViewWithTag( BLURRED_TAG );
        if( view != null ) {
            target.removeView( view );
        }

        View foregroundView = target.findViewWithTag( FOREGROUND_TAG );
        if( foregroundView != null ) {
            target.removeView( foregroundView );
        }
    }

    /**
     * Animate delete.
     *
     * @param target   the target
     * @param duration the duration
     */
    public static void animateDelete( final ViewGroup target, final long duration ) {

        // Both views are looked up before the animation starts because the foreground view is
        // removed at once, while the blurred view stays until the fade ends.
        final View blurredView = target.findViewWithTag( BLURRED_TAG );
        final View foregroundView = target.findViewWithTag( FOREGROUND_TAG );

        AlphaAnimation animation = new AlphaAnimation( 1, 0 );
        animation.setDuration( duration );
        animation.setAnimationListener( new Animation.AnimationListener() {

            @Override
            public void onAnimationStart( Animation animation ) {
            }

            @Override
            public void onAnimationEnd( Animation animation ) {

                // Removal waits for the end of the fade, since removing the view earlier would cut
                // the animation short.
                if( blurredView != null ) {
                    target.removeView( blurredView );
                }

                // When Blurry was applied more than once, more tagged views remain. The method
                // then calls itself again to fade each one in turn, and it stops once neither tag
                // is found.
                if( target.findViewWithTag( BLURRED_TAG ) != null ||
                    target.findViewWithTag( FOREGROUND_TAG ) != null ) {

                    animateDelete( target, duration );
                }
            }

            @Override
            public void onAnimationRepeat( Animation animation ) {
            }
        } );

        // With no blurred view the animation never starts and onAnimationEnd never runs, so only
        // the foreground view is removed.
        if( blurredView != null ) {
            blurredView.startAnimation( animation );
        }

        if( foregroundView != null ) {
            target.removeView( foregroundView );
        }

    }

    /**
     * The type Builder.
     */
    public static class Builder {

        private Context context;
        private BlurFactor factor;
        private boolean async;
        private boolean animate;
        /**
         * This stays 0 unless animate(int) is called, so animate() on its own fades in with a zero
         * duration.
         */
        private int duration;
        private View.OnClickListener onClickListener;
        private View blurredView;
        private View foregroundView;
        private String contentDescription;

        private Builder ( Context context ) {

            this.context = context;

            // The blurred View is created once per Builder and reused by addView. Its tag is what
            // delete looks for.
            blurredView = new View( context );
            blurredView.setTag( BLURRED_TAG );

            factor = new BlurFactor();
        }

        /**
         * Radius builder.
         *
         * @param radius the radius
         * @return the builder
         */
        public Builder radius( int radius ) {
            factor.setRadius( radius );
            return this;
        }

        /**
         * On click listener builder.
         *
         * @param onClickListener the on click listener
         * @return the builder
         */
        public Builder onClickListener( final View.OnClickListener onClickListener ) {

            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * Sampling builder.
         *
         * @param sampling the sampling
         * @return the builder
         */
        public Builder sampling( int sampling ) {
            factor.setSampling( sampling );
            return this;
        }

        /**
         * Color builder.
         *
         * @param color the color
         * @return the builder
         */
        public Builder color( int color ) {
            factor.setColor( color );
            return this;
        }

        /**
         * Async builder.
         *
         * @return the builder
         */
        public Builder async() {
            this.async = true;
            return this;
        }

        /**
         * Animate blur in
         *
         * @return the builder
         */
        public Builder animate() {
            this.animate = true;
            return this;
        }

        /**
         * Animate blur in
         *
         * @param duration blur in duration
         * @return the builder
         */
        public Builder animate( int duration ) {
            this.animate = true;
            this.duration = duration;
            return this;
        }

        /**
         * Foreground view builder.
         *
         * @param foregroundView the foreground view
         * @return the builder
         */
        public Builder foregroundView( final View foregroundView ) {

            this.foregroundView = foregroundView;
            return this;
        }

        /**
         * Content description builder.
         *
         * @param contentDescriptionResID the content description
         * @return the builder
         */
        public Builder contentDescription( final int contentDescriptionResID ) {

            // The string is resolved at call time using the builder's context. If this method is
            // never called, contentDescription stays null and addView sets null.
            contentDescription = context.getString( contentDescriptionResID );
            return this;
        }

        /**
         * Onto.
         *
         * @param target the target
         */
        public void onto( final ViewGroup target ) {
            // The measured size is read here, so the target must already have been measured.
            // Before layout both values are 0, and the BlurFactor receives that size.
            factor.setWidth( target.getMeasuredWidth() );
            factor.setHeight( target.getMeasuredHeight() );

            try {
                // In async mode the overlay is added from the BlurTask callback, so onto returns
                // before the blurred view exists.
                if( async ) {
                    BlurTask.Callback callback = new BlurTask.Callback() {

                        @Override
                        public void done( BitmapDrawable drawable ) {

                            addView( target, drawable );
                        }
                    };

                    new BlurTask( target, factor, callback ).execute();
                } else {
                    addView( target, new BitmapDrawable( context.getResources(),
                            Blur.of( target, factor ) ) );
                }
            } catch( Exception e ) {

                // If blurring fails, run the click listener (if it exists) on the target instead.
                if( onClickListener != null && target != null ) {
                    // Any exception thrown while blurring or starting the task lands here. The
                    // click listener then runs with the target as its view. With no listener,
                    // nothing is added and nothing else happens.
                    onClickListener.onClick( target );
                }
            }
        }

        private void addView( ViewGroup target, Drawable drawable ) {
            blurredView.setContentDescription( contentDescription );
            blurredView.setBackground( drawable );
            // The overlay is made clickable only when a listener was supplied.
            if( onClickListener != null ) {
                blurredView.setClickable( true );
                blurredView.setOnClickListener( onClickListener );
            }

            // add blurred view
            target.addView( blurredView );

            // and foreground (if available)
            if( foregroundView != null ) {
                foregroundView.setTag( FOREGROUND_TAG );
                target.addView( foregroundView );
            }

            // Only the blurred view fades in; the foreground view appears at once.
            if( animate ) {

                animate( blurredView, duration );
            }
        }

        private static void animate( View view, int duration ) {
            AlphaAnimation animation = new AlphaAnimation( 0, 1 );
            animation.setDuration( duration );

            view.startAnimation( animation );
        }
    }
}
