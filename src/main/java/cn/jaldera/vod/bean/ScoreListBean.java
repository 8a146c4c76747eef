package cn.jaldera.vod.bean;

/**
 * VIP prices: money per week, month and year, and points per day, week, month and year.
 */
public class ScoreListBean {

    public ListBean list;

    public ScoreListBean() {
    }

    public ListBean getList() {
        return list;
    }

    public static class ListBean {

        public PriceGroupBean priceGroup;
        public ScoreInfoBean scoreInfo;

        public ListBean() {
        }

        public PriceGroupBean getPriceGroup() {
            return priceGroup;
        }

        public ScoreInfoBean getScoreInfo() {
            return scoreInfo;
        }

        public static class PriceGroupBean {

            public int weekPrice;
            public int monthPrice;
            public int yearPrice;

            public PriceGroupBean() {
            }

            public int getWeekPrice() {
                return weekPrice;
            }

            public int getMonthPrice() {
                return monthPrice;
            }

            public int getYearPrice() {
                return yearPrice;
            }
        }

        public static class ScoreInfoBean {

            public int day;
            public int week;
            public int month;
            public int year;

            public ScoreInfoBean() {
            }

            public int getDay() {
                return day;
            }

            public int getWeek() {
                return week;
            }

            public int getMonth() {
                return month;
            }

            public int getYear() {
                return year;
            }
        }
    }
}
