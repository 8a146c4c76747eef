package cn.jaldera.vod.bean;

import java.util.List;

/**
 * The home page's recommendations: the recommended cards and one card per video type.
 */
public class NewRecommendBean2 {

    public DataBean data;

    public NewRecommendBean2() {
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public List<RecommendBean2> recommendList;
        public List<RecommendBean2> typeList;

        public DataBean() {
        }

        public List<RecommendBean2> getRecommendList() {
            return recommendList;
        }

        public List<RecommendBean2> getTypeList() {
            return typeList;
        }
    }
}
