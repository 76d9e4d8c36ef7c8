package com.renrolix.guanshanhu;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.renrolix.backbone.network.*;
import com.renrolix.guanshanhu.network.*;
import com.renrolix.guanshanhu.utils.*;
import ezy.boost.update.UpdateInfo;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
    /** J16: parseCfgSelect: newer, older, failed, bad key3. */
    @Test
    public void parseCfgSelect() {
        assertEquals("true a.apk 1.1 m 10 r 2", parse(200, 2, "10"));
        assertEquals("false a.apk 1.1 m 10 r 1", parse(200, 1, "10"));
        assertEquals("false null null null 0 null 0", parse(500, 2, "10"));
        assertEquals("true a.apk 1.1 m 0 null 0", parse(200, 2, "x"));
    }

    private static String parse(int code, int v, String k3) {
        UpdateInfo u = UpdateInfoUtils.parseCfgSelect(App.context(), "{code:" + code + ",data:{version:" + v
                + ",typevalue:'a.apk',key1:'1.1',key2:'m',key3:'" + k3 + "',remark:'r'}}");
        return u.hasUpdate + " " + u.url + " " + u.versionName + " " + u.md5 + " " + u.size + " " + u.updateContent + " " + u.versionCode;
    }

    /** J16: PagedResultFunc: present, absent (601). */
    @Test
    public void pagedResult() throws Exception {
        PagedResult<String> p = new Gson().fromJson("{totalRow:3,lastPage:true,list:['a']}", PagedResult.class);
        BasePagedResult<String> b = new PagedResultFunc<String>().apply(Optional.of(p));
        assertEquals("3 false [a]", b.getTotalRow() + " " + b.hasNextPage() + " " + b.getList());
        assertEquals(601, assertThrows(ApiException.class, () -> new PagedResultFunc<String>().apply(Optional.absent())).getCode());
    }

    /** J16: CountDownTimerWithPause: tick, pause, resume, cancel, zero. */
    @Test
    public void countDown() {
        List<Long> t = new ArrayList<>();
        CountDownTimerWithPause c = timer(5000, t).start();
        idle(2000);
        assertEquals(3000, c.pause());
        idle(5000);
        assertEquals("[5000, 4000, 3000]", "" + t);
        c.resume();
        idle(3000);
        assertEquals("[5000, 4000, 3000, 3000, 2000, 1000, -1]", "" + t);
        t.clear();
        c = timer(5000, t).start();
        idle(0);
        c.cancel();
        idle(9000);
        assertEquals("[5000]", "" + t);
        timer(0, t).start();
        assertEquals("[5000, -1]", "" + t);
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static CountDownTimerWithPause timer(long ms, List<Long> t) {
        return new CountDownTimerWithPause(ms, 1000) {
            public void onTick(long l) {
                t.add(l);
            }

            public void onFinish() {
                t.add(-1L);
            }
        };
    }
}
