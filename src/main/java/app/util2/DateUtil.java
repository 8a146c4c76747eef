package app.util2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"}, d2 = {"Lcn/jaldera/vod/utils/DateUtil;", "", "()V", "Companion", "app_release"}, k = 1, mv = {1, 1, 15})
public final class DateUtil {
    private static short[] encoded = {11385, 11385, 11385, 11385, 29300, 11341, 11341, 19208, 11364, 11364, 18917, 11296,
            11336, 11336, 11322, 11373, 11373, 2238, 2238, 2238, 2238, 2282, 2186, 2186, 2282, 2211, 2211, 2279, 2191,
            2191, 2301, 2218, 2218, 2301, 2228, 2228, 8143, 8143, 8143, 8143, 8091, 8187, 8187, 8091, 8146, 8146, 8091,
            8190, 8190, 8088, 8155, 8155, 8088, 8133, 8133, 8088, 8165, 8165, 8165, 1476, 1476, 1476, 1476, 1424, 1520,
            1520, 1424, 1497, 1497, 1424, 1525, 1525, 1427, 1488, 1488, 1427, 1486, 1486, 8082, 8082, 8082, 8082, 8134,
            8102, 8102, 8134, 8079, 8079, 8139, 8099, 8099, 8145, 8070, 8070, 12118, 12118, 12118, 12118, 12034, 12130,
            12130, 12034, 12107, 12107, 11246, 11246, 11194, 11226, 11226, 11194, 11251, 11251, 11191, 11191, 11231,
            11231, 11181, 11258, 11258, 5611, 5611, 5567, 5599, 5599, 5567, 5622, 5622, 1476, 1476, 1476, 1476, 1520,
            1520, 1497, 1497, 1525, 1525, 1488, 1488, 1486, 1486, 6480, 6480, 6480, 6480, 6500, 6500, 6477, 6477, 4956,
            4956, 4956, 4956, 4875, 4968, 4968, 4875, 4929, 4929, 317, 317, 351, 276, 276, 351, 265, 265, 336, 312, 312,
            330, 285, 285, 4813, 4813, 4781, 4836, 4836, 4768, 4768, 4808, 4808, 4794, 4845, 4845, 5534, 5534, 5630,
            5559, 5559, 11443, 11443, 11457, 11414, 11414, 11457, 11400, 11400, 11457, 11432, 11432, 11432, 5846, 5846,
            5796, 5875, 5875, 5796, 5869, 5869, 11961, 11961, 11979, 11932, 11932};

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker it) {
            this();
        }

        @NotNull
        public final SimpleDateFormat getRhoFormat() {
            return DateUtil.rhoFormat;
        }

        public final void setRhoFormat(@NotNull SimpleDateFormat simpleDateFormat) {
            DateUtil.rhoFormat = simpleDateFormat;
        }

        @NotNull
        public final SimpleDateFormat getPiFormat() {
            return DateUtil.piFormat;
        }

        public final void setPiFormat(@NotNull SimpleDateFormat simpleDateFormat) {
            DateUtil.piFormat = simpleDateFormat;
        }

        @NotNull
        public final SimpleDateFormat getOmicronFormat() {
            return DateUtil.omicronFormat;
        }

        public final void setOmicronFormat(@NotNull SimpleDateFormat simpleDateFormat) {
            DateUtil.omicronFormat = simpleDateFormat;
        }

        @NotNull
        public final SimpleDateFormat getXiFormat() {
            return DateUtil.xiFormat;
        }

        public final void setXiFormat(@NotNull SimpleDateFormat simpleDateFormat) {
            DateUtil.xiFormat = simpleDateFormat;
        }

        @NotNull
        public final SimpleDateFormat getNuFormat() {
            return DateUtil.nuFormat;
        }

        public final void setNuFormat(@NotNull SimpleDateFormat simpleDateFormat) {
            DateUtil.nuFormat = simpleDateFormat;
        }

        @NotNull
        public final SimpleDateFormat getMuFormat() {
            return DateUtil.muFormat;
        }

        public final void setMuFormat(@NotNull SimpleDateFormat simpleDateFormat) {
            DateUtil.muFormat = simpleDateFormat;
        }

        @NotNull
        public final SimpleDateFormat getThetaFormat() {
            return DateUtil.thetaFormat;
        }

        public final void setThetaFormat(@NotNull SimpleDateFormat simpleDateFormat) {
            DateUtil.thetaFormat = simpleDateFormat;
        }

        @NotNull
        public final SimpleDateFormat getEtaFormat() {
            return DateUtil.etaFormat;
        }

        public final void setEtaFormat(@NotNull SimpleDateFormat simpleDateFormat) {
            DateUtil.etaFormat = simpleDateFormat;
        }

        @NotNull
        public final SimpleDateFormat getKappaFormat() {
            return DateUtil.kappaFormat;
        }

        public final void setKappaFormat(@NotNull SimpleDateFormat simpleDateFormat) {
            DateUtil.kappaFormat = simpleDateFormat;
        }

        @NotNull
        public final SimpleDateFormat getAlphaFormat() {
            return DateUtil.alphaFormat;
        }

        public final void setAlphaFormat(@NotNull SimpleDateFormat simpleDateFormat) {
            DateUtil.alphaFormat = simpleDateFormat;
        }

        @NotNull
        public final SimpleDateFormat getEpsilonFormat() {
            return DateUtil.epsilonFormat;
        }

        public final void setEpsilonFormat(@NotNull SimpleDateFormat simpleDateFormat) {
            DateUtil.epsilonFormat = simpleDateFormat;
        }

        @NotNull
        public final SimpleDateFormat getIotaFormat() {
            return DateUtil.iotaFormat;
        }

        public final void setIotaFormat(@NotNull SimpleDateFormat simpleDateFormat) {
            DateUtil.iotaFormat = simpleDateFormat;
        }

        @NotNull
        public final SimpleDateFormat getBetaFormat() {
            return DateUtil.betaFormat;
        }

        public final void setBetaFormat(@NotNull SimpleDateFormat simpleDateFormat) {
            DateUtil.betaFormat = simpleDateFormat;
        }

        @NotNull
        public final SimpleDateFormat getGammaFormat() {
            return DateUtil.gammaFormat;
        }

        public final void setGammaFormat(@NotNull SimpleDateFormat simpleDateFormat) {
            DateUtil.gammaFormat = simpleDateFormat;
        }

        @NotNull
        public final SimpleDateFormat getDeltaFormat() {
            return DateUtil.deltaFormat;
        }

        public final void setDeltaFormat(@NotNull SimpleDateFormat simpleDateFormat) {
            DateUtil.deltaFormat = simpleDateFormat;
        }

        @NotNull
        public final SimpleDateFormat getZetaFormat() {
            return DateUtil.zetaFormat;
        }

        public final void setZetaFormat(@NotNull SimpleDateFormat simpleDateFormat) {
            DateUtil.zetaFormat = simpleDateFormat;
        }

        @NotNull
        public final SimpleDateFormat getLambdaFormat() {
            return DateUtil.lambdaFormat;
        }

        public final void setLambdaFormat(@NotNull SimpleDateFormat simpleDateFormat) {
            DateUtil.lambdaFormat = simpleDateFormat;
        }

        @NotNull
        @JvmStatic
        public final String formatRho(long timestamp) {
            SimpleDateFormat rhoFormat = getRhoFormat();
            return rhoFormat.format(new Date(timestamp));
        }

        @NotNull
        @JvmStatic
        public final String formatPi(long timestamp) {
            SimpleDateFormat piFormat = getPiFormat();
            return piFormat.format(new Date(timestamp));
        }

        @NotNull
        @JvmStatic
        public final String formatOmicron(long timestamp) {
            SimpleDateFormat omicronFormat = getOmicronFormat();
            return omicronFormat.format(new Date(timestamp));
        }

        @NotNull
        @JvmStatic
        public final String formatXi(long timestamp) {
            SimpleDateFormat xiFormat = getXiFormat();
            return xiFormat.format(new Date(timestamp));
        }

        @NotNull
        @JvmStatic
        public final String formatNu(long timestamp) {
            SimpleDateFormat nuFormat = getNuFormat();
            return nuFormat.format(new Date(timestamp));
        }

        @NotNull
        @JvmStatic
        public final String formatMu(long timestamp) {
            SimpleDateFormat muFormat = getMuFormat();
            return muFormat.format(new Date(timestamp));
        }

        @NotNull
        @JvmStatic
        public final String formatTheta(long timestamp) {
            SimpleDateFormat thetaFormat = getThetaFormat();
            return thetaFormat.format(new Date(timestamp));
        }

        @NotNull
        @JvmStatic
        public final String formatEta(long timestamp) {
            SimpleDateFormat etaFormat = getEtaFormat();
            return etaFormat.format(new Date(timestamp));
        }

        @NotNull
        @JvmStatic
        public final String formatKappa(long timestamp) {
            SimpleDateFormat kappaFormat = getKappaFormat();
            return kappaFormat.format(new Date(timestamp));
        }

        @NotNull
        @JvmStatic
        public final String formatAlpha(long timestamp) {
            SimpleDateFormat alphaFormat = getAlphaFormat();
            return alphaFormat.format(new Date(timestamp));
        }

        @NotNull
        @JvmStatic
        public final String formatEpsilon(long timestamp) {
            SimpleDateFormat epsilonFormat = getEpsilonFormat();
            return epsilonFormat.format(new Date(timestamp));
        }

        @NotNull
        @JvmStatic
        public final String formatIota(long timestamp) {
            SimpleDateFormat iotaFormat = getIotaFormat();
            return iotaFormat.format(new Date(timestamp));
        }

        @NotNull
        @JvmStatic
        public final String formatBeta(long timestamp) {
            SimpleDateFormat betaFormat = getBetaFormat();
            return betaFormat.format(new Date(timestamp));
        }

        @NotNull
        @JvmStatic
        public final String formatGamma(long timestamp) {
            SimpleDateFormat gammaFormat = getGammaFormat();
            return gammaFormat.format(new Date(timestamp));
        }

        @NotNull
        @JvmStatic
        public final String formatDelta(long timestamp) {
            SimpleDateFormat deltaFormat = getDeltaFormat();
            return deltaFormat.format(new Date(timestamp));
        }

        @NotNull
        @JvmStatic
        public final String formatZeta(long timestamp) {
            SimpleDateFormat zetaFormat = getZetaFormat();
            return zetaFormat.format(new Date(timestamp));
        }

        @NotNull
        @JvmStatic
        public final String formatLambda(long timestamp) {
            SimpleDateFormat lambdaFormat = getLambdaFormat();
            return lambdaFormat.format(new Date(timestamp));
        }

        @NotNull
        public final String formatFullDateTime(long timestamp) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timestamp));
        }
    }

    @NotNull
    public static SimpleDateFormat betaFormat = new SimpleDateFormat(decode(17, 36, 2247), Locale.CHINA);
    @NotNull
    public static SimpleDateFormat iotaFormat = new SimpleDateFormat(decode(127, 141, 1469), Locale.CHINA);
    @NotNull
    public static SimpleDateFormat kappaFormat = new SimpleDateFormat(decode(141, 149, 6441), Locale.CHINA);
    @NotNull
    public static SimpleDateFormat xiFormat = new SimpleDateFormat(decode(185, 190, 5587), Locale.CHINA);
    @NotNull
    public static SimpleDateFormat lambdaFormat = new SimpleDateFormat(decode(149, 159, 4901), Locale.CHINA);
    @NotNull
    public static SimpleDateFormat alphaFormat = new SimpleDateFormat(decode(0, 17, 11264), Locale.CHINA);
    @NotNull
    public static SimpleDateFormat epsilonFormat = new SimpleDateFormat(decode(78, 94, 8171), Locale.CHINA);
    @NotNull
    public static SimpleDateFormat piFormat = new SimpleDateFormat(decode(202, 210, 5790), Locale.CHINA);
    @NotNull
    public static SimpleDateFormat deltaFormat = new SimpleDateFormat(decode(59, 78, 1469), Locale.CHINA);
    @NotNull
    public static SimpleDateFormat nuFormat = new SimpleDateFormat(decode(173, 185, 4736), Locale.CHINA);
    @NotNull
    public static SimpleDateFormat omicronFormat = new SimpleDateFormat(decode(190, 202, 11515), Locale.CHINA);
    @NotNull
    public static SimpleDateFormat thetaFormat = new SimpleDateFormat(decode(119, 127, 5522), Locale.CHINA);
    @NotNull
    public static SimpleDateFormat gammaFormat = new SimpleDateFormat(decode(36, 59, 8118), Locale.CHINA);
    @NotNull
    public static SimpleDateFormat muFormat = new SimpleDateFormat(decode(159, 173, 368), Locale.CHINA);
    @NotNull
    public static SimpleDateFormat etaFormat = new SimpleDateFormat(decode(104, 119, 11159), Locale.CHINA);
    @NotNull
    public static SimpleDateFormat rhoFormat = new SimpleDateFormat(decode(210, 215, 12017), Locale.CHINA);
    @NotNull
    public static SimpleDateFormat zetaFormat = new SimpleDateFormat(decode(94, 104, 12079), Locale.CHINA);

    // Rebuilds a string by XOR-ing a slice of the encoded table with the given key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    @JvmStatic
    @NotNull
    public static final String formatRho(long timestamp) {
        return Companion.formatRho(timestamp);
    }

    @JvmStatic
    @NotNull
    public static final String formatPi(long timestamp) {
        return Companion.formatPi(timestamp);
    }

    @JvmStatic
    @NotNull
    public static final String formatOmicron(long timestamp) {
        return Companion.formatOmicron(timestamp);
    }

    @JvmStatic
    @NotNull
    public static final String formatXi(long timestamp) {
        return Companion.formatXi(timestamp);
    }

    @JvmStatic
    @NotNull
    public static final String formatNu(long timestamp) {
        return Companion.formatNu(timestamp);
    }

    @JvmStatic
    @NotNull
    public static final String formatMu(long timestamp) {
        return Companion.formatMu(timestamp);
    }

    @JvmStatic
    @NotNull
    public static final String formatTheta(long timestamp) {
        return Companion.formatTheta(timestamp);
    }

    @JvmStatic
    @NotNull
    public static final String formatEta(long timestamp) {
        return Companion.formatEta(timestamp);
    }

    @JvmStatic
    @NotNull
    public static final String formatKappa(long timestamp) {
        return Companion.formatKappa(timestamp);
    }

    @JvmStatic
    @NotNull
    public static final String formatEpsilon(long timestamp) {
        return Companion.formatEpsilon(timestamp);
    }

    @JvmStatic
    @NotNull
    public static final String formatAlpha(long timestamp) {
        return Companion.formatAlpha(timestamp);
    }

    @JvmStatic
    @NotNull
    public static final String formatIota(long timestamp) {
        return Companion.formatIota(timestamp);
    }

    @JvmStatic
    @NotNull
    public static final String formatBeta(long timestamp) {
        return Companion.formatBeta(timestamp);
    }

    @JvmStatic
    @NotNull
    public static final String formatGamma(long timestamp) {
        return Companion.formatGamma(timestamp);
    }

    @JvmStatic
    @NotNull
    public static final String formatDelta(long timestamp) {
        return Companion.formatDelta(timestamp);
    }

    @JvmStatic
    @NotNull
    public static final String formatZeta(long timestamp) {
        return Companion.formatZeta(timestamp);
    }

    @JvmStatic
    @NotNull
    public static final String formatLambda(long timestamp) {
        return Companion.formatLambda(timestamp);
    }
}
