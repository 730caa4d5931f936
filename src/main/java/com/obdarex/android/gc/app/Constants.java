/*
 * Static animation data: molecule types, sample mixtures, digit drawables and sprite paths laid
 * out against a 1920 by 1080 reference passed to the builder. GAS_PATHS holds four segments that
 * join end to end. At class load the static block measures them, so GAS_PATH_LENGTHS holds each
 * segment's share of the total length. Sample.build reads those shares to split a sprite's travel
 * time across the segments, so the arrays and the two lamp fields must be filled before any sample
 * is built, which class initialization ensures.
 */
package com.obdarex.android.gc.app;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.Pair;

import com.obdarex.android.R;
import com.obdarex.android.gc.util.RelativePathBuilder;

public class Constants {
    /**
     * As the moleculeCount of Sample.build, 50 turns a share of 80 into 40 sprites and a share of
     * 1 into 0, since the division there is integer division.
     */
    public static final int MOLECULE_COUNT = 50;

    /**
     * As the graphDuration of Sample.build it is multiplied by a molecule's fraction pair, so a
     * start fraction of 0.294 puts the first arrival at the last segment at 14700 of these units.
     */
    public static final int GRAPH_DURATION = 50_000;

    /**
     * Drawable ids indexed by digit value, so DIGIT_RESIDS[7] is the image for 7; the order must
     * stay 0 through 9.
     */
    public static final int[] DIGIT_RESIDS = {
            R.drawable.gc_ziff_0,
            R.drawable.gc_ziff_1,
            R.drawable.gc_ziff_2,
            R.drawable.gc_ziff_3,
            R.drawable.gc_ziff_4,
            R.drawable.gc_ziff_5,
            R.drawable.gc_ziff_6,
            R.drawable.gc_ziff_7,
            R.drawable.gc_ziff_8,
            R.drawable.gc_ziff_9,
    };

    /**
     * The first path ends at (431, 793), where GAS_PATHS[0] also ends. The second follows the
     * points of GAS_PATHS[2] and then runs straight from (854, 140) to (1174, 140) and up to
     * (1186, 0). This matches the joined route of GAS_PATHS[2] and GAS_PATHS[3], without the break
     * at (1014, 140).
     */
    public static final Path[] AIR_PATHS = new Path[]{
            new RelativePathBuilder(1920, 1080)
                .moveTo(228, 690).lineTo(228, 600).lineTo(232, 583)
                .lineTo(239, 573).lineTo(251, 564).lineTo(269, 561)
                .lineTo(431, 562).lineTo(431, 793)
                .get(),
            new RelativePathBuilder(1920, 1080)
                .moveTo(647, 997).lineTo(674, 989).lineTo(703, 974)
                .lineTo(723, 959).lineTo(741, 938).lineTo(757, 912)
                .lineTo(765, 886).lineTo(768, 850).lineTo(764, 813)
                .lineTo(751, 782).lineTo(731, 753).lineTo(701, 728)
                .lineTo(662, 712).lineTo(626, 708).lineTo(590, 712)
                .lineTo(550, 724).lineTo(520, 743).lineTo(499, 769)
                .lineTo(479, 806).lineTo(471, 851).lineTo(474, 892)
                .lineTo(488, 930).lineTo(513, 966).lineTo(542, 989)
                .lineTo(586, 1009).lineTo(618, 1014).lineTo(651, 1013)
                .lineTo(688, 1003).lineTo(723, 985).lineTo(756, 952)
                .lineTo(777, 913).lineTo(785, 882).lineTo(788, 845)
                .lineTo(785, 794).lineTo(764, 751).lineTo(735, 721)
                .lineTo(693, 696).lineTo(656, 685).lineTo(624, 683)
                .lineTo(580, 689).lineTo(539, 703).lineTo(506, 724)
                .lineTo(478, 756).lineTo(460, 788).lineTo(449, 831)
                .lineTo(447, 862).lineTo(452, 900).lineTo(468, 944)
                .lineTo(487, 972).lineTo(512, 998).lineTo(540, 1016)
                .lineTo(576, 1031).lineTo(615, 1038).lineTo(657, 1037)
                .lineTo(688, 1029).lineTo(723, 1012).lineTo(751, 992)
                .lineTo(771, 972).lineTo(787, 944).lineTo(801, 917)
                .lineTo(807, 886).lineTo(811, 869).lineTo(811, 176)
                .lineTo(816, 160).lineTo(823, 150).lineTo(836, 142)
                .lineTo(854, 140).lineTo(1174, 140).lineTo(1186, 132)
                .lineTo(1186, 0)
                .get()
    };

    /**
     * The four segments meet at (431, 793), (647, 997) and (1014, 140). Sample.build animates
     * segments 0, 2 and 3, keeps sprites hidden along segment 1, and treats the last segment alone
     * as the stretch after the lamp. Build indexes exactly 0 to 3, so it needs at least four
     * entries.
     */
    public static final Path[] GAS_PATHS = new Path[] {
            new RelativePathBuilder(1920, 1080)
                .moveTo(431, 580).lineTo(431, 793)
                .get(),
            new RelativePathBuilder(1920, 1080)
                .moveTo(431, 793).lineTo(430, 828).lineTo(436, 876)
                .lineTo(452, 922).lineTo(480, 954).lineTo(506, 978)
                .lineTo(546, 994).lineTo(590, 1000).lineTo(622, 998)
                .lineTo(647, 997)
                .get(),
            new RelativePathBuilder(1920, 1080)
                .moveTo(647, 997).lineTo(674, 989).lineTo(703, 974)
                .lineTo(723, 959).lineTo(741, 938).lineTo(757, 912)
                .lineTo(765, 886).lineTo(768, 850).lineTo(764, 813)
                .lineTo(751, 782).lineTo(731, 753).lineTo(701, 728)
                .lineTo(662, 712).lineTo(626, 708).lineTo(590, 712)
                .lineTo(550, 724).lineTo(520, 743).lineTo(499, 769)
                .lineTo(479, 806).lineTo(471, 851).lineTo(474, 892)
                .lineTo(488, 930).lineTo(513, 966).lineTo(542, 989)
                .lineTo(586, 1009).lineTo(618, 1014).lineTo(651, 1013)
                .lineTo(688, 1003).lineTo(723, 985).lineTo(756, 952)
                .lineTo(777, 913).lineTo(785, 882).lineTo(788, 845)
                .lineTo(785, 794).lineTo(764, 751).lineTo(735, 721)
                .lineTo(693, 696).lineTo(656, 685).lineTo(624, 683)
                .lineTo(580, 689).lineTo(539, 703).lineTo(506, 724)
                .lineTo(478, 756).lineTo(460, 788).lineTo(449, 831)
                .lineTo(447, 862).lineTo(452, 900).lineTo(468, 944)
                .lineTo(487, 972).lineTo(512, 998).lineTo(540, 1016)
                .lineTo(576, 1031).lineTo(615, 1038).lineTo(657, 1037)
                .lineTo(688, 1029).lineTo(723, 1012).lineTo(751, 992)
                .lineTo(771, 972).lineTo(787, 944).lineTo(801, 917)
                .lineTo(807, 886).lineTo(811, 869).lineTo(811, 176)
                .lineTo(816, 160).lineTo(823, 150).lineTo(836, 142)
                .lineTo(854, 140).lineTo(1014, 140)
                .get(),
            new RelativePathBuilder(1920, 1080)
                .moveTo(1014, 140).lineTo(1174, 140).lineTo(1186, 132)
                .lineTo(1186, 0)
                .get()
    };

    /**
     * The static block fills each entry with the segment's length divided by the total, so the
     * entries add up to about 1. It must be declared after GAS_PATHS because static fields
     * initialize in text order and its size reads GAS_PATHS.length.
     */
    public static final float[] GAS_PATH_LENGTHS = new float[GAS_PATHS.length];

    /**
     * Sum of all shares but the last. Together with GAS_PATH_LENGTH_FROM_LAMP it adds to about 1,
     * and build relies on that sum to place arrival times.
     */
    public static final float GAS_PATH_LENGTH_TO_LAMP;
    /**
     * Share of the final segment alone.
     */
    public static final float GAS_PATH_LENGTH_FROM_LAMP;

    /**
     * Arguments are a drawable id, a size weight that build scales into sprite width, then (start,
     * end) fractions of the graph duration for the white and the red graph. Several entries share
     * one drawable and differ only in size and timing. With an end below its start, the spacing
     * delta in build turns negative and later sprites arrive earlier.
     */
    public static final Molecule MOLECULE_HELIUM = new Molecule(R.drawable.gc_sw_y, 15, Pair.create(0.238f,0.405f), Pair.create(0.065f,0.247f));
    public static final Molecule MOLECULE_STICKSTOFF = new Molecule(R.drawable.gc_sw_g, 28, Pair.create(0.294f,0.335f), Pair.create(0.117f,0.176f));
    public static final Molecule MOLECULE_SAUERSTOFF = new Molecule(R.drawable.gc_sw_r, 32, Pair.create(0.286f,0.345f), Pair.create(0.115f,0.197f));
    public static final Molecule MOLECULE_WASSERSTOFF = new Molecule(R.drawable.gc_sw_w, 12, Pair.create(0.231f,0.430f), Pair.create(0.062f,0.263f));
    public static final Molecule MOLECULE_METHAN = new Molecule(R.drawable.gc_sw_sgf, 16, Pair.create(0.254f,0.381f), Pair.create(0.130f,0.255f));
    public static final Molecule MOLECULE_ETHIN = new Molecule(R.drawable.gc_sw_sgf, 26, Pair.create(0.303f,0.386f), Pair.create(0.451f,0.527f));
    public static final Molecule MOLECULE_ETHEN = new Molecule(R.drawable.gc_sw_sgf, 28, Pair.create(0.303f,0.386f), Pair.create(0.233f,0.319f));
    public static final Molecule MOLECULE_ETHAN = new Molecule(R.drawable.gc_sw_sgf, 30, Pair.create(0.315f,0.399f), Pair.create(0.175f,0.263f));
    public static final Molecule MOLECULE_PROPAN = new Molecule(R.drawable.gc_sw_sgf, 44, Pair.create(0.381f,0.486f), Pair.create(0.316f,0.424f));
    public static final Molecule MOLECULE_METHYLPROPAN = new Molecule(R.drawable.gc_sw_sgf, 58, Pair.create(0.539f,0.644f), Pair.create(0.661f,0.764f));
    public static final Molecule MOLECULE_NBUTAN = new Molecule(R.drawable.gc_sw_sgf, 58, Pair.create(0.635f,0.773f), Pair.create(0.733f,0.869f));
    public static final Molecule MOLECULE_KOHLENMONOXID = new Molecule(R.drawable.gc_sw_rgf, 28, Pair.create(0.289f,0.360f), Pair.create(0.123f,0.193f));
    public static final Molecule MOLECULE_KOHLENDIOXID = new Molecule(R.drawable.gc_sw_rgf, 44, Pair.create(0.293f,0.370f), Pair.create(0.253f,0.329f));

    /**
     * Each sample pairs a title and two graph drawables with molecule shares in percent; a lone
     * molecule means a share of 100. Shares are used as written and are not rescaled. The sprite
     * count per molecule follows each number even where a list does not add to 100, as with 73 for
     * Pyrolysegas.
     */
    public static final Sample[] SAMPLES = new Sample[] {
            new Sample("Luft",
                    R.drawable.gc_white_01_luft, R.drawable.gc_red_01_luft,
                    Pair.create(MOLECULE_STICKSTOFF, 80), Pair.create(MOLECULE_SAUERSTOFF, 20)),
            new Sample("Biogas",
                    R.drawable.gc_white_02_biogas, R.drawable.gc_red_02_biogas,
                    Pair.create(MOLECULE_STICKSTOFF, 1), Pair.create(MOLECULE_METHAN, 65), Pair.create(MOLECULE_KOHLENDIOXID, 34)),
            new Sample("Erdgas",
                    R.drawable.gc_white_03_erdgas, R.drawable.gc_red_03_erdgas,
                    Pair.create(MOLECULE_STICKSTOFF, 12), Pair.create(MOLECULE_METHAN, 81), Pair.create(MOLECULE_ETHAN, 5), Pair.create(MOLECULE_PROPAN, 2)),
            new Sample("NIBO-Gas",
                    R.drawable.gc_white_04_nivogas, R.drawable.gc_red_04_nivogas,
                    Pair.create(MOLECULE_METHAN, 2), Pair.create(MOLECULE_ETHAN, 4), Pair.create(MOLECULE_PROPAN, 34),
                    Pair.create(MOLECULE_METHYLPROPAN, 31), Pair.create(MOLECULE_NBUTAN, 32)),
            new Sample("Reifegas",
                    R.drawable.gc_white_05_reifegas, R.drawable.gc_red_05_reifegas,
                    Pair.create(MOLECULE_STICKSTOFF, 45), Pair.create(MOLECULE_ETHEN, 2), Pair.create(MOLECULE_KOHLENDIOXID, 45)),
            new Sample("Biowasserstoff",
                    R.drawable.gc_white_06_biowasserstoff, R.drawable.gc_red_06_biowasserstoff,
                    Pair.create(MOLECULE_WASSERSTOFF, 75), Pair.create(MOLECULE_KOHLENDIOXID, 25)),
            new Sample("Pyrolysegas",
                    R.drawable.gc_white_07_pyrolysegas, R.drawable.gc_red_07_pyrolysegas,
                    Pair.create(MOLECULE_WASSERSTOFF, 3), Pair.create(MOLECULE_METHAN, 17), Pair.create(MOLECULE_ETHEN, 20),
                    Pair.create(MOLECULE_ETHAN, 8), Pair.create(MOLECULE_PROPAN, 10), Pair.create(MOLECULE_METHYLPROPAN, 15)),
            new Sample("Helium",
                    R.drawable.gc_white_08_helium, R.drawable.gc_red_08_helium,
                    MOLECULE_HELIUM),
            new Sample("Stickstoff",
                    R.drawable.gc_white_09_stickstoff, R.drawable.gc_red_09_stickstoff,
                    MOLECULE_STICKSTOFF),
            new Sample("Sauerstoff",
                    R.drawable.gc_white_10_sauerstoff, R.drawable.gc_red_10_sauerstoff,
                    MOLECULE_SAUERSTOFF),
            new Sample("Wasserstoff",
                    R.drawable.gc_white_11_wasserstoff, R.drawable.gc_red_11_wasserstoff,
                    MOLECULE_WASSERSTOFF),
            new Sample("Methan",
                    R.drawable.gc_white_12_methan, R.drawable.gc_red_12_methan,
                    MOLECULE_METHAN),
            new Sample("Ethin",
                    R.drawable.gc_white_13_ethin, R.drawable.gc_red_13_ethin,
                    MOLECULE_ETHIN),
            new Sample("Ethen",
                    R.drawable.gc_white_14_ethen, R.drawable.gc_red_14_ethen,
                    MOLECULE_ETHEN),
            new Sample("Ethan",
                    R.drawable.gc_white_15_ethan, R.drawable.gc_red_15_ethan,
                    MOLECULE_ETHAN),
            new Sample("Propan",
                    R.drawable.gc_white_16_propan, R.drawable.gc_red_16_propan,
                    MOLECULE_PROPAN),
            new Sample("Methylpropan",
                    R.drawable.gc_white_17_methylpropan, R.drawable.gc_red_17_methylpropan,
                    MOLECULE_METHYLPROPAN),
            new Sample("n-Butan",
                    R.drawable.gc_white_18_nbutan, R.drawable.gc_red_18_nbutan,
                    MOLECULE_NBUTAN),
            new Sample("Kohlenmonoxid",
                    R.drawable.gc_white_19_kohlenmonoxid, R.drawable.gc_red_19_kohlenmonoxid,
                    MOLECULE_KOHLENMONOXID),
            new Sample("Kohlendioxid",
                    R.drawable.gc_white_20_kohlendioxid, R.drawable.gc_red_20_kohlendioxid,
                    MOLECULE_KOHLENDIOXID)
    };

    static {
        // One measurer is reused; setPath swaps the path it measures.
        PathMeasure pm = new PathMeasure();

        // The first pass sums the lengths so the second pass can turn each length into a fraction;
        // with a total of 0 every share would be NaN.
        float pathLengthTotal = 0;
        for (int i = 0; i < GAS_PATHS.length; i++) {
            pm.setPath(GAS_PATHS[i], false);
            pathLengthTotal += pm.getLength();
        }

        float pathLengthToLamp = 0;
        for (int i = 0; i < GAS_PATHS.length; i++) {
            pm.setPath(GAS_PATHS[i], false);
            // Share of segment i: a segment of 300 out of a total of 1200 gives 0.25.
            GAS_PATH_LENGTHS[i] = pm.getLength() / pathLengthTotal;
            // Skipping the last index leaves the to-lamp sum as the share before the final
            // segment.
            if (i < GAS_PATHS.length - 1) {
                pathLengthToLamp += GAS_PATH_LENGTHS[i];
            }
        }

        GAS_PATH_LENGTH_TO_LAMP = pathLengthToLamp;
        // With an empty GAS_PATHS the index -1 would throw during class initialization.
        GAS_PATH_LENGTH_FROM_LAMP = GAS_PATH_LENGTHS[GAS_PATH_LENGTHS.length - 1];
    }
}
