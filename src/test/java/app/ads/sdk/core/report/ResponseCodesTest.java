package app.ads.sdk.core.report;

import static org.junit.Assert.assertEquals;

import adsdk.mediation.core.ads.platform.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A reported code is kept when the ad type allows it, else the type's default is reported. */
@RunWith(RobolectricTestRunner.class)
public class ResponseCodesTest {

    @Test
    public void eachTypeKeepsItsOwnCodesAndFallsBackToItsDefault() {
        for (int code : new int[] {101, 102, 103, 104}) {
            assertEquals(code, ResponseCodes.normalizeCode(AdType.SPLASH, code));
        }
        assertEquals(101, ResponseCodes.normalizeCode(AdType.SPLASH, 205));

        assertEquals(204, ResponseCodes.normalizeCode(AdType.REWARD_VIDEO, 204));
        assertEquals(202, ResponseCodes.normalizeCode(AdType.REWARD_VIDEO, 202));
        assertEquals(202, ResponseCodes.normalizeCode(AdType.REWARD_VIDEO, 101));

        for (int code : new int[] {201, 203, 205}) {
            assertEquals(code, ResponseCodes.normalizeCode(AdType.BANNER, code));
        }
        assertEquals(203, ResponseCodes.normalizeCode(AdType.BANNER, 202));
    }

    @Test
    public void otherTypesAlwaysReport501() {
        for (AdType type : new AdType[] {AdType.NATIVE, AdType.FEED, AdType.DRAW, AdType.INTERACTION,
                AdType.FULL_SCREEN_VIDEO}) {
            assertEquals(501, ResponseCodes.normalizeCode(type, 201));
        }
    }
}
