package vet.inpulse.android.customviews;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int elo_activeCellColors = 0x7f04017c;
        public static final int elo_activeLineColor = 0x7f04017d;
        public static final int elo_activeTextColors = 0x7f04017e;
        public static final int elo_columns = 0x7f04017f;
        public static final int elo_inactiveCellColor = 0x7f040180;
        public static final int elo_inactiveLineColor = 0x7f040181;
        public static final int elo_inactiveTextColor = 0x7f040182;
        public static final int elo_lineThickness = 0x7f040183;
        public static final int elo_rows = 0x7f040184;
        public static final int elo_textMargin = 0x7f040185;
        public static final int backgroundColor = 0x7f04004a;
        public static final int diasColor = 0x7f040157;
        public static final int envelopeColor = 0x7f040192;
        public static final int legendBackgroundColor = 0x7f04028e;
        public static final int legendColor = 0x7f04028f;
        public static final int linesColor = 0x7f040296;
        public static final int meanColor = 0x7f0402dc;
        public static final int nhc_arrowDim = 0x7f040315;
        public static final int nhc_downArrowColor = 0x7f040316;
        public static final int nhc_legendLineColor = 0x7f040317;
        public static final int nhc_lineColor = 0x7f040318;
        public static final int nhc_lineThickness = 0x7f040319;
        public static final int nhc_textColor = 0x7f04031a;
        public static final int nhc_textEmpty = 0x7f04031b;
        public static final int nhc_textSize = 0x7f04031c;
        public static final int nhc_upArrowColor = 0x7f04031d;
        public static final int nhc_xColor = 0x7f04031e;
        public static final int nhc_xDim = 0x7f04031f;
        public static final int oov_backgroundColor = 0x7f04032a;
        public static final int oov_growthFactor = 0x7f04032b;
        public static final int oov_initialPointsOnScreen = 0x7f04032c;
        public static final int oov_lineColor = 0x7f04032d;
        public static final int oov_lineThickness = 0x7f04032e;
        public static final int rippleColor = 0x7f040378;
        public static final int sysColor = 0x7f0403dd;
        public static final int target = 0x7f0403fa;
        public static final int traceColor = 0x7f040470;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] EcgLeadOffView = { 0x01010095, 0x010100b2, 0x7f04017c, 0x7f04017d, 0x7f04017e, 0x7f04017f, 0x7f040180, 0x7f040181, 0x7f040182, 0x7f040183, 0x7f040184, 0x7f040185 };
        public static final int EcgLeadOffView_android_entries = 1;
        public static final int EcgLeadOffView_android_textSize = 0;
        public static final int EcgLeadOffView_elo_activeCellColors = 2;
        public static final int EcgLeadOffView_elo_activeLineColor = 3;
        public static final int EcgLeadOffView_elo_activeTextColors = 4;
        public static final int EcgLeadOffView_elo_columns = 5;
        public static final int EcgLeadOffView_elo_inactiveCellColor = 6;
        public static final int EcgLeadOffView_elo_inactiveLineColor = 7;
        public static final int EcgLeadOffView_elo_inactiveTextColor = 8;
        public static final int EcgLeadOffView_elo_lineThickness = 9;
        public static final int EcgLeadOffView_elo_rows = 10;
        public static final int EcgLeadOffView_elo_textMargin = 11;

        public static final int[] NibpHistoryChart = { 0x7f040315, 0x7f040316, 0x7f040317, 0x7f040318, 0x7f040319, 0x7f04031a, 0x7f04031b, 0x7f04031c, 0x7f04031d, 0x7f04031e, 0x7f04031f };
        public static final int NibpHistoryChart_nhc_arrowDim = 0;
        public static final int NibpHistoryChart_nhc_downArrowColor = 1;
        public static final int NibpHistoryChart_nhc_legendLineColor = 2;
        public static final int NibpHistoryChart_nhc_lineColor = 3;
        public static final int NibpHistoryChart_nhc_lineThickness = 4;
        public static final int NibpHistoryChart_nhc_textColor = 5;
        public static final int NibpHistoryChart_nhc_textEmpty = 6;
        public static final int NibpHistoryChart_nhc_textSize = 7;
        public static final int NibpHistoryChart_nhc_upArrowColor = 8;
        public static final int NibpHistoryChart_nhc_xColor = 9;
        public static final int NibpHistoryChart_nhc_xDim = 10;

        public static final int[] OnlineOscillometryView = { 0x7f04032a, 0x7f04032b, 0x7f04032c, 0x7f04032d, 0x7f04032e };
        public static final int OnlineOscillometryView_oov_backgroundColor = 0;
        public static final int OnlineOscillometryView_oov_growthFactor = 1;
        public static final int OnlineOscillometryView_oov_initialPointsOnScreen = 2;
        public static final int OnlineOscillometryView_oov_lineColor = 3;
        public static final int OnlineOscillometryView_oov_lineThickness = 4;

        public static final int[] OscillometryView = { 0x7f04004a, 0x7f040157, 0x7f040192, 0x7f04028e, 0x7f04028f, 0x7f040296, 0x7f0402dc, 0x7f0403dd, 0x7f040470 };
        public static final int OscillometryView_backgroundColor = 0;
        public static final int OscillometryView_diasColor = 1;
        public static final int OscillometryView_envelopeColor = 2;
        public static final int OscillometryView_legendBackgroundColor = 3;
        public static final int OscillometryView_legendColor = 4;
        public static final int OscillometryView_linesColor = 5;
        public static final int OscillometryView_meanColor = 6;
        public static final int OscillometryView_sysColor = 7;
        public static final int OscillometryView_traceColor = 8;

        public static final int[] RippleView = { 0x7f040378, 0x7f0403fa };
        public static final int RippleView_rippleColor = 0;
        public static final int RippleView_target = 1;
    }
}
