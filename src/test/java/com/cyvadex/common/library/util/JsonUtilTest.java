/*
 * Checks JsonUtil.readObjectFromJson, which maps a server reply onto a value class by field name,
 * including nested lists, and returns null when the text cannot be mapped. It also checks that a
 * saved draft written with writeObjectToJson reads back the same.
 */
package com.cyvadex.common.library.util;

import com.cyvadex.common.library.vo.vo.base.ServiceWallPreferencesInfo;
import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;
import com.cyvadex.common.ui.webapi.vo.HomeItemInfo;
import com.cyvadex.common.ui.webapi.vo.HomeRetInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void reply_withNestedListIsMappedByFieldNames() {
        // The unknown key must be skipped rather than fail the read, and the second item leaves
        // channelid out.
        String json = "{\"succ\":true,\"msg\":\"ok\",\"piccode\":2,\"unknown\":[1,2],"
                + "\"jsbdata\":[{\"infoid\":11,\"title\":\"标题一\",\"channelid\":3},"
                + "{\"infoid\":12,\"title\":\"标题二\"}],\"bannerdata\":[]}";
        HomeRetInfo info = JsonUtil.readObjectFromJson(json, HomeRetInfo.class);

        assertTrue(info.isSucc());
        assertEquals("ok", info.getMsg());
        assertEquals(2, info.getPiccode());
        assertEquals(2, info.getJsbdata().size());
        HomeItemInfo first = info.getJsbdata().get(0);
        assertEquals(11, first.getInfoid());
        assertEquals("标题一", first.getTitle());
        // Only the first item sets channelid, so this also shows that items are mapped one by one.
        assertEquals(3, first.getChannelid());
        assertEquals("标题二", info.getJsbdata().get(1).getTitle());
        // An empty JSON array gives an empty list.
        assertTrue(info.getBannerdata().isEmpty());
        // wmkdata is absent from the reply yet comes back as an empty list, not null, so callers
        // can iterate it without a null check.
        assertTrue(info.getWmkdata().isEmpty());
    }

    @Test
    public void unreadableReply_isNull() {
        // Plain text, cut-off JSON, a string where a number is expected and empty input all give
        // null, so every caller must check the result before use.
        assertNull(JsonUtil.readObjectFromJson("网络异常，请检查您的网络状况", CommonAsyncTaskRetInfoVO.class));
        assertNull(JsonUtil.readObjectFromJson("{\"succ\":true,", CommonAsyncTaskRetInfoVO.class));
        assertNull(JsonUtil.readObjectFromJson("{\"piccode\":\"abc\"}", HomeRetInfo.class));
        assertNull(JsonUtil.readObjectFromJson("", CommonAsyncTaskRetInfoVO.class));
        // An empty object still gives an instance, with succ left at false.
        assertFalse(JsonUtil.readObjectFromJson("{}", CommonAsyncTaskRetInfoVO.class).isSucc());
    }

    @Test
    public void serviceWallDraft_comesBackFromItsJson() {
        ServiceWallPreferencesInfo draft = new ServiceWallPreferencesInfo();
        draft.setTitle("义诊");
        draft.setPeople("张三");
        draft.setPeoplemobile("13800138000");
        draft.setDescription("每周六上午");

        // The draft is written to JSON and read straight back, as a saved draft would be restored.
        ServiceWallPreferencesInfo read = JsonUtil.readObjectFromJson(
                JsonUtil.writeObjectToJson(draft), ServiceWallPreferencesInfo.class);
        assertEquals("义诊", read.getTitle());
        assertEquals("张三", read.getPeople());
        assertEquals("13800138000", read.getPeoplemobile());
        assertEquals("每周六上午", read.getDescription());
        // The address was never set, so it is still null after the round trip.
        assertNull(read.getAddress());
    }
}
