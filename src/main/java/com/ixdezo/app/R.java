package com.ixdezo.app;

public final class R {
    private R() { }

    public static final class color {
        private color() { }
        public static int background = 0x7f010000;
        public static int grass = 0x7f010001;
    }

    public static final class drawable {
        private drawable() { }
        public static int ic_launcher = 0x7f020000;
        public static int ic_leaf = 0x7f020001;
        public static int plant_aquatic = 0x7f020002;
        public static int plant_broadleaf = 0x7f020003;
        public static int plant_cactus = 0x7f020004;
        public static int plant_climber = 0x7f020005;
        public static int plant_fern = 0x7f020006;
        public static int plant_ficus = 0x7f020007;
        public static int plant_flower = 0x7f020008;
        public static int plant_flowering_shrub = 0x7f020009;
        public static int plant_fruiting = 0x7f02000a;
        public static int plant_generic = 0x7f02000b;
        public static int plant_grass = 0x7f02000c;
        public static int plant_groundcover = 0x7f02000d;
        public static int plant_hanging = 0x7f02000e;
        public static int plant_herb = 0x7f02000f;
        public static int plant_indoor_flower = 0x7f020010;
        public static int plant_palm = 0x7f020011;
        public static int plant_patterned = 0x7f020012;
        public static int plant_pothos = 0x7f020013;
        public static int plant_rosette = 0x7f020014;
        public static int plant_spider = 0x7f020015;
        public static int plant_strawberry = 0x7f020016;
        public static int plant_succulent = 0x7f020017;
        public static int plant_tree = 0x7f020018;
        public static int plant_upright = 0x7f020019;
        public static int plant_vegetable = 0x7f02001a;
    }

    public static final class style {
        private style() { }
        public static int Theme_IxdeZo = 0x7f060000;
    }

    public static final class layout {
        private layout() { }
        public static int activity_main = 0x7f040000;
    }

    public static final class raw {
        private raw() { }
        public static int aurora_initial = 0x7f050000;
    }

    public static final class id {
        private id() { }
        public static int root = 0x7f030000;
    }
}
