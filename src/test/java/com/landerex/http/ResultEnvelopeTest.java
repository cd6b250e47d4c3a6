/*
 * Feeds literal reply strings to Result.parse, ResultParse.parse and ResultList.parse and checks
 * what each exposes: the success flag, message, error code and data, plus total and nowdate for
 * lists. The failure and missing-data cases pin down the empty value each class returns. Text that
 * is not JSON makes all three return null rather than throw.
 */
package com.landerex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.landerex.entity.TaskListEntity;
import com.landerex.entity.UserInfoEntity;

import org.junit.Test;

import java.lang.reflect.Type;
import java.util.List;

/** The reply envelope {"success","msg","errorcode","data","total","nowdate"} read by the three result classes. */
public class ResultEnvelopeTest {

    /**
     * Gson needs the full generic type List<TaskListEntity>, and the anonymous TypeToken subclass
     * keeps it past erasure.
     */
    private static final Type TASKS = new TypeToken<List<TaskListEntity>>() {}.getType();
    /**
     * A single failure envelope, with data null and total 0, is shared by all three parsers.
     */
    private static final String FAILURE =
            "{\"success\":false,\"msg\":\"账号或密码错误\",\"errorcode\":\"1\",\"data\":null,\"total\":0}";

    @Test
    public void successRepliesGiveTheirData() {
        Result plain = Result.parse("{\"success\":true,\"msg\":\"\",\"errorcode\":\"0\",\"data\":\"k1\"}");
        assertTrue(plain.isSuccess());
        assertEquals("0", plain.getError());
        assertEquals("k1", plain.getResult());

        ResultParse<UserInfoEntity> user = new ResultParse<UserInfoEntity>().parse(
                "{\"success\":true,\"msg\":\"\",\"errorcode\":\"0\",\"data\":{\"Id\":\"u6001\",\"UserName\":\"张三\"}}",
                UserInfoEntity.class);
        assertTrue(user.isSuccess());
        assertEquals("u6001", user.getResult().getId());
        assertEquals("张三", user.getResult().getUserName());

        ResultList<TaskListEntity> list = ResultList.parse("{\"success\":true,\"msg\":\"\",\"errorcode\":\"0\","
                + "\"total\":3,\"nowdate\":\"2024/5/7 10:15:00\",\"data\":[{\"Id\":\"t1\"},{\"Id\":\"t2\"}]}", TASKS);
        assertTrue(list.isSuccess());
        assertEquals(2, list.getResult().size());
        assertEquals("t2", list.getResult().get(1).getId());
        assertEquals(3, list.getTotal()); // pages, not rows
        assertEquals("2024/5/7 10:15:00", list.getNowdate());
    }

    @Test
    public void objectOrArrayDataIsKeptAsJsonText() {
        // Result does not parse object data into fields; it returns the raw JSON text, as with the
        // code object here.
        assertEquals("{\"code\":\"482913\"}",
                Result.parse("{\"success\":true,\"msg\":\"\",\"errorcode\":\"0\",\"data\":{\"code\":\"482913\"}}").getResult());
        assertEquals("[\"Upload/a1.jpg\",\"Upload/a2.jpg\"]",
                Result.parse("{\"success\":true,\"data\":[\"Upload/a1.jpg\",\"Upload/a2.jpg\"]}").getResult());
    }

    @Test
    public void failureRepliesCarryMessageAndCode() {
        Result plain = Result.parse(FAILURE);
        assertFalse(plain.isSuccess());
        assertEquals("账号或密码错误", plain.getMsg());
        assertEquals("1", plain.getError());
        // On failure Result gives an empty string, ResultParse gives null and ResultList gives an
        // empty list, so only isSuccess tells failure apart.
        assertEquals("", plain.getResult());

        ResultParse<UserInfoEntity> user = new ResultParse<UserInfoEntity>().parse(FAILURE, UserInfoEntity.class);
        assertFalse(user.isSuccess());
        assertEquals("账号或密码错误", user.getMsg());
        assertNull(user.getResult());

        ResultList<TaskListEntity> list = ResultList.parse(FAILURE, TASKS);
        assertFalse(list.isSuccess());
        assertEquals("1", list.getError());
        assertTrue(list.getResult().isEmpty());
    }

    @Test
    public void emptyAndMissingListsAreEmptyNotNull() {
        ResultList<TaskListEntity> empty = ResultList.parse("{\"success\":true,\"errorcode\":\"0\",\"data\":[]}", TASKS);
        assertTrue(empty.getResult().isEmpty());
        // With no data key at all the list is still empty, and total defaults to 0.
        ResultList<TaskListEntity> missing = ResultList.parse("{\"success\":true,\"errorcode\":\"0\"}", TASKS);
        assertTrue(missing.getResult().isEmpty());
        assertEquals(0, missing.getTotal());
    }

    @Test
    public void aReplyThatIsNotJsonParsesToNull() {
        // An HTML error page is not JSON, and each parser returns null for it instead of throwing.
        String html = "<html>Server Error</html>";
        assertNull(Result.parse(html));
        assertNull(new ResultParse<UserInfoEntity>().parse(html, UserInfoEntity.class));
        assertNull(ResultList.parse(html, TASKS));
    }
}
