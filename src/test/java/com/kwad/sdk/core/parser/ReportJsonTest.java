package com.kwad.sdk.core.parser;

import static org.junit.Assert.assertEquals;

import com.kwad.sdk.collector.kwai.DeviceSettingsFlags;
import com.kwad.sdk.core.report.ReportData;
import com.kwad.sdk.core.request.model.TaskStat;
import com.kwad.sdk.core.request.model.TaskStatList;

import org.json.JSONObject;
import org.junit.Test;

/** J4: report bodies (task counts, a report record, risk flags) go out and come back intact. */
public class ReportJsonTest {

    @Test
    public void reportPayloadsSurviveRoundTrip() throws Exception {
        TaskStatList list = new TaskStatList();
        list.parseJson(new JSONObject());
        assertEquals(0, list.taskStats.size());
        TaskStat stat = new TaskStat();
        stat.adStyle = 3;
        stat.taskType = 1;
        stat.count = 9;
        list.taskStats.add(stat);
        list.total = 9;
        TaskStatList listBack = new TaskStatList();
        listBack.parseJson(new JSONObject(list.toJson().toString()));
        assertEquals(1, listBack.taskStats.size());
        assertEquals(3, listBack.taskStats.get(0).adStyle);
        assertEquals(9, listBack.taskStats.get(0).count);
        assertEquals(9, listBack.total);

        ReportData.ReportInfo info = new ReportData.ReportInfo();
        info.firstLong = 1700000000000L;
        info.firstString = "landing";
        info.seventeenthInt = 4;
        ReportData.ReportInfo infoBack = new ReportData.ReportInfo();
        infoBack.parseJson(new JSONObject(info.toJson().toString()));
        assertEquals(1700000000000L, infoBack.firstLong);
        assertEquals("landing", infoBack.firstString);
        assertEquals(4, infoBack.seventeenthInt);

        DeviceSettingsFlags flags = new DeviceSettingsFlags();
        flags.modeFlag = 1;
        flags.accessFlag = 1;
        DeviceSettingsFlags flagsBack = new DeviceSettingsFlags();
        flagsBack.parseJson(flags.toJson());
        assertEquals(1, flagsBack.modeFlag);
        assertEquals(0, flagsBack.statusFlag);
        assertEquals(1, flagsBack.accessFlag);
    }
}
