/*
 * Checks three inherited helpers of AbstractDao through an empty anonymous subclass. The first
 * narrows a request-index pattern to daily index names for a window given in epoch milliseconds.
 * The second turns an interval such as "5m" into seconds. The third maps a metric value to a score
 * that drops in fixed steps above a baseline. Each test calls one helper directly with fixed
 * inputs, so the tests share nothing but the dao instance.
 */
package com.adobe.pms.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.adobe.pms.service.exception.PMTGenericException;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;

/** The query rules every dashboard DAO rests on: which daily indices a window reads, intervals, scores. */
class AbstractDaoTest {

    /**
     * The empty anonymous body is all that is needed to create an instance and reach the inherited
     * helpers.
     */
    private final AbstractDao dao = new AbstractDao() {
    };

    /**
     * Noon local time keeps the instant half a day away from either midnight of the given day in
     * the system zone.
     */
    private static String millis(LocalDate day) {
        return Long.toString(day.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    @Test
    void requestIndicesFollowTheTimeWindow() {
        LocalDate day = LocalDate.of(2024, 3, 5);
        assertEquals("request-2024-03-05,request-2024-03-06",
                dao.getRequestIndex("request-*", millis(day), millis(day.plusDays(1))));
        // Relative expressions that are not milliseconds leave the wildcard pattern unchanged.
        assertEquals("request-*", dao.getRequestIndex("request-*", "now-5m", "now"));
        // A 100-day window also falls back to the wildcard instead of listing every daily index.
        assertEquals("request-*", dao.getRequestIndex("request-*", millis(day), millis(day.plusDays(100))));
    }

    @Test
    void timeIntervalsTurnIntoSeconds() throws PMTGenericException {
        assertEquals("300", dao.getSecondsFromTimeInterval("5m"));
        assertEquals("7200", dao.getSecondsFromTimeInterval("2h"));
        assertThrows(PMTGenericException.class, () -> dao.getSecondsFromTimeInterval("5 minutes"));
    }

    @Test
    void scoresDropOneStepPerIntervalAboveTheBaseline() {
        double step = 100 / 6.0;
        // At the baseline 5.0 the score is 100. At 6.0, only a fraction of the 4.0 interval above
        // it, one step of 100/6 is already lost, leaving 83. At 26.0 the score reaches 0.
        assertEquals(100, dao.getScoreFromMetric(5.0, 0, 5.0, 4.0, step));
        assertEquals(83, dao.getScoreFromMetric(6.0, 0, 5.0, 4.0, step));
        assertEquals(0, dao.getScoreFromMetric(26.0, 0, 5.0, 4.0, step));
        // A -1 value passed with -1 as the second argument yields -1 rather than a score.
        assertEquals(-1, dao.getScoreFromMetric(-1.0, -1, 5.0, 4.0, step));
    }
}
