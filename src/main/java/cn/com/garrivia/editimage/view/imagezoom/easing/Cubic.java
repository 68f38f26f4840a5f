/*
 * Cubic easing curves map time in [0, duration] to a value from begin to begin + change, using t³
 * to ease in and a shifted cube to ease out. At time = duration every method returns begin +
 * change.
 */
package cn.com.garrivia.editimage.view.imagezoom.easing;

public class Cubic implements Easing {

    @Override
    public double easeIn(double time, double begin, double change, double duration) {
        double t = time / duration;
        return change * t * t * t + begin;
    }

    @Override
    public double easeInOut(double time, double begin, double change, double duration) {
        double t = time / (duration / 2);
        if (t < 1) {
            return (change / 2) * t * t * t + begin;
        }

        // At the midpoint t is 1, so shifted is -1 and the result is begin + change/2, which
        // matches where the first half ends.
        double shifted = t - 2;
        return (change / 2) * (shifted * shifted * shifted + 2) + begin;
    }

    @Override
    public double easeOut(double time, double begin, double change, double duration) {
        double t = time / duration - 1;
        double cubed = t * t * t;
        return change * (cubed + 1) + begin;
    }
}
