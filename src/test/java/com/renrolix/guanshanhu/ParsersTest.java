/*
 * Unit-checks three helpers under Robolectric: the update-config parser, the paged-result mapper
 * and the pausable countdown timer. Each test reduces its result to one string or list, so a
 * single assertEquals compares every field in a fixed order. The timer test moves time forward by
 * idling the paused main looper rather than sleeping, so tick timing is exact.
 */
package com.renrolix.guanshanhu;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.renrolix.backbone.network.ApiException;
import com.renrolix.backbone.network.BasePagedResult;
import com.renrolix.guanshanhu.network.PagedResult;
import com.renrolix.guanshanhu.network.PagedResultFunc;
import com.renrolix.guanshanhu.utils.CountDownTimerWithPause;
import com.renrolix.guanshanhu.utils.UpdateInfoUtils;

import ezy.boost.update.UpdateInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
    /** parseCfgSelect: newer, older, failed, bad key3. */
    @Test
    public void parseCfgSelect() {
        // Version 2 counts as newer, so hasUpdate is true. key3 "10" becomes size 10, key2 becomes
        // md5 and remark becomes updateContent.
        assertEquals("true a.apk 1.1 m 10 r 2", parse(200, 2, "10"));
        // Version 1 is still parsed into versionCode 1 and every other field is filled, but
        // hasUpdate is false.
        assertEquals("false a.apk 1.1 m 10 r 1", parse(200, 1, "10"));
        // A non-200 code leaves every field at its Java default: false, null strings and zero
        // numbers.
        assertEquals("false null null null 0 null 0", parse(500, 2, "10"));
        // A key3 that is not a number yields size 0 and leaves updateContent and versionCode
        // unset, while url, versionName, md5 and hasUpdate are still filled.
        assertEquals("true a.apk 1.1 m 0 null 0", parse(200, 2, "x"));
    }

    private static String parse(int code, int version, String key3) {
        // The JSON uses unquoted keys and single-quoted strings, so the parser must accept lenient
        // syntax. code and version are spliced in as numbers and key3 as a string.
        UpdateInfo updateInfo = UpdateInfoUtils.parseCfgSelect(App.context(), "{code:" + code + ",data:{version:" + version
                + ",typevalue:'a.apk',key1:'1.1',key2:'m',key3:'" + key3 + "',remark:'r'}}");
        // Joins the fields in this fixed order: hasUpdate, url, versionName, md5, size,
        // updateContent, versionCode. The expected strings above follow the same order.
        return updateInfo.hasUpdate + " " + updateInfo.url + " " + updateInfo.versionName + " " + updateInfo.md5 + " "
                + updateInfo.size + " " + updateInfo.updateContent + " " + updateInfo.versionCode;
    }

    /** PagedResultFunc: present, absent (601). */
    @Test
    public void pagedResult() throws Exception {
        // Gson fills the raw PagedResult class without a type argument, so its list holds the
        // parsed strings as they are.
        PagedResult<String> pagedResult = new Gson().fromJson("{totalRow:3,lastPage:true,list:['a']}", PagedResult.class);
        BasePagedResult<String> basePagedResult = new PagedResultFunc<String>().apply(Optional.of(pagedResult));
        // totalRow 3 passes through unchanged, and lastPage true turns into hasNextPage false.
        assertEquals("3 false [a]", basePagedResult.getTotalRow() + " " + basePagedResult.hasNextPage() + " " + basePagedResult.getList());
        // An absent Optional is rejected with an ApiException carrying code 601 instead of
        // producing a result.
        ApiException exception = assertThrows(ApiException.class, () -> new PagedResultFunc<String>().apply(Optional.absent()));
        assertEquals(601, exception.getCode());
    }

    /** CountDownTimerWithPause: tick, pause, resume, cancel, zero, resume before the next tick. */
    @Test
    public void countDown() {
        List<Long> ticks = new ArrayList<>();
        // The timer runs 5000 ms with a 1000 ms interval. start() returns the timer itself, so the
        // chained call keeps the reference.
        CountDownTimerWithPause timer = timer(5000, ticks).start();
        // The first tick fires at start, so after 2000 ms the ticks are 5000, 4000 and 3000.
        // pause() then returns the 3000 ms still remaining, and idling a further 5000 ms adds
        // nothing.
        idle(2000);
        assertEquals(3000, timer.pause());
        idle(5000);
        assertEquals("[5000, 4000, 3000]", "" + ticks);
        timer.resume();
        idle(3000);
        // Resuming fires an immediate tick with the stored 3000, then ticks 2000 and 1000.
        // onFinish appends -1 once the remaining 3000 ms have run out.
        assertEquals("[5000, 4000, 3000, 3000, 2000, 1000, -1]", "" + ticks);
        ticks.clear();
        timer = timer(5000, ticks).start();
        // Idling for zero time runs only the tick queued by start, giving 5000. After cancel, no
        // further tick or finish arrives even over 9000 ms.
        idle(0);
        timer.cancel();
        idle(9000);
        assertEquals("[5000]", "" + ticks);
        // A zero duration calls onFinish inside start itself, with no tick, so -1 is appended
        // without any idling.
        timer(0, ticks).start();
        assertEquals("[5000, -1]", "" + ticks);
        ticks.clear();
        timer = timer(5000, ticks).start();
        idle(0);
        // Pausing and resuming before the first interval elapses restarts from the full 5000, so
        // 5000 appears twice, followed by 4000 after one second.
        timer.pause();
        timer.resume();
        idle(1000);
        timer.cancel();
        assertEquals("[5000, 5000, 4000]", "" + ticks);
    }

    /**
     * Advances Robolectric's paused main looper by the given time, running every message that
     * falls due within it.
     */
    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Records each tick's remaining millis in the shared list and -1 on finish, so both order and
     * values can be compared as one string.
     */
    private static CountDownTimerWithPause timer(long millisInFuture, List<Long> ticks) {
        return new CountDownTimerWithPause(millisInFuture, 1000) {
            public void onTick(long millisUntilFinished) {
                ticks.add(millisUntilFinished);
            }

            public void onFinish() {
                ticks.add(-1L);
            }
        };
    }
}
