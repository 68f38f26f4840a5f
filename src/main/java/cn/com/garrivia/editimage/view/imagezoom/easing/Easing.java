/*
 * Easing curves: each method maps a time within duration to a value that starts at begin and moves
 * by change.
 */
package cn.com.garrivia.editimage.view.imagezoom.easing;

public interface Easing {

    double easeIn(double time, double begin, double change, double duration);

    double easeInOut(double time, double begin, double change, double duration);

    double easeOut(double time, double begin, double change, double duration);
}
