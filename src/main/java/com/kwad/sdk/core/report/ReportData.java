package com.kwad.sdk.core.report;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.ReportInfoJsonParser;

import org.json.JSONObject;

public class ReportData {
    public static class ReportInfo implements ErrorInfo {
        public int firstInt;
        public int secondInt;
        public int thirdInt;
        public int fourthInt;
        public String firstString;
        public int fifthInt;
        public int sixthInt;
        public int seventhInt;
        public String secondString;
        public String thirdString;
        public int eighthInt;
        public int ninthInt;
        public String fourthString;
        public String fifthString;
        public int tenthInt;
        public int eleventhInt;
        public long firstLong;
        public int twelfthInt;
        public int thirteenthInt;
        public int fourteenthInt;
        public long secondLong;
        public int fifteenthInt;
        public int sixteenthInt;
        public int seventeenthInt;

        @Override
        public void parseJson(JSONObject json) {
            new ReportInfoJsonParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new ReportInfoJsonParser().toJson(this, null);
        }
    }
}
