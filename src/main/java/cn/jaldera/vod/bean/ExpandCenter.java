package cn.jaldera.vod.bean;

/**
 * The promotion tiers v1 to v5: persons needed for each tier and its daily view count.
 */
public class ExpandCenter {

    public V1Bean v1;
    public V2Bean v2;
    public V3Bean v3;
    public V4Bean v4;
    public V5Bean v5;

    public ExpandCenter() {
    }

    public V1Bean getV1() {
        return v1;
    }

    public V2Bean getV2() {
        return v2;
    }

    public V3Bean getV3() {
        return v3;
    }

    public V4Bean getV4() {
        return v4;
    }

    public V5Bean getV5() {
        return v5;
    }

    public static class V1Bean {

        public int count;

        public V1Bean() {
        }

        public int getCount() {
            return count;
        }
    }

    public static class V2Bean {

        public int personNum;
        public int count;

        public V2Bean() {
        }

        public int getPersonNum() {
            return personNum;
        }

        public int getCount() {
            return count;
        }
    }

    public static class V3Bean {

        public int personNum;
        public int count;

        public V3Bean() {
        }

        public int getPersonNum() {
            return personNum;
        }

        public int getCount() {
            return count;
        }
    }

    public static class V4Bean {

        public int personNum;
        public int count;

        public V4Bean() {
        }

        public int getPersonNum() {
            return personNum;
        }

        public int getCount() {
            return count;
        }
    }

    public static class V5Bean {

        public int personNum;
        public int count;

        public V5Bean() {
        }

        public int getPersonNum() {
            return personNum;
        }

        public int getCount() {
            return count;
        }
    }
}
