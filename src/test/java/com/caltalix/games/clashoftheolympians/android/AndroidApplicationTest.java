/*
 * Runs under Robolectric to check the Android application class. It checks that the runtime
 * application is MainApplication and that it logs its start. It also checks that AcraErrorDumper
 * adds memory custom data to ACRA's reporter and sends a report for the exception. Reports are
 * captured by replacing ACRA's report sender with a queue.
 */
package com.caltalix.games.clashoftheolympians.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.caltalix.games.clashoftheolympians.AcraErrorDumper;
import com.caltalix.games.clashoftheolympians.MainApplication;

@RunWith(RobolectricTestRunner.class)
public class AndroidApplicationTest {

	@Test
	public void applicationStartsAndLogsItsStart() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
		assertTrue(ShadowLog.getLogsForTag("clashoftheolympians").stream()
				.anyMatch(l -> l.msg.equals("Starting clashoftheolympians")));
	}

	@Test
	public void dumpErrorPutsMemoryInfoAndReportsTheException() throws Exception {
		BlockingQueue<CrashReportData> reports = new ArrayBlockingQueue<CrashReportData>(4);
		// The sender adds each report to the queue, which holds four, so a fifth add would throw.
		ACRA.getErrorReporter().setReportSender(reports::add);

		new AcraErrorDumper().dumpError(new IllegalStateException("boom"));

		assertNotNull(ACRA.getErrorReporter().getCustomData("dalvikPss"));
		assertNotNull(ACRA.getErrorReporter().getCustomData("otherStats"));
		// Sending may happen on another thread, so the test waits up to 20 seconds. On timeout
		// poll returns null, which the next assert reports.
		CrashReportData report = reports.poll(20, TimeUnit.SECONDS);
		assertNotNull("no report was produced", report);
		assertTrue(report.getProperty(ReportField.STACK_TRACE).contains("boom"));
	}
}
