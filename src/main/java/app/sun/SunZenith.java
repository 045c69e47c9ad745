package app.sun;

import com.luckycatlabs.sunrisesunset.Zenith;

/**
 * The zenith a sun time is taken at. SUNRISE and SUNSET take the upper limb on the horizon with
 * refraction (90 degrees 50 minutes); STANDARD takes the sun's centre on the horizon (90 degrees).
 */
public enum SunZenith {
    /**
     * SUNRISE and SUNSET differ only in name; computeTime's flag picks the event.
     */
    SUNRISE(Zenith.OFFICIAL),
    SUNSET(Zenith.OFFICIAL),
    STANDARD(new Zenith(90));

    public final Zenith zenith;

    SunZenith(Zenith zenith) {
        this.zenith = zenith;
    }
}
