/*
 * Robolectric test that a 960x640dp landscape start runs the full startup chain. After idling, the
 * content holds CStartView with its background, and the database and global units exist. The
 * screen size and device type are set.
 */
package DalraRio.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DalraRio.CActivity;

import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land")
public class CStartActivityTest
{
	@Test
	public void startReachesFirstScreenThroughItsMessages()
	{
		// Idling after resume lets the framework's posted startup messages run.
		CStartActivity activity = Robolectric.buildActivity(CStartActivity.class).create().start().resume().get();
		shadowOf(Looper.getMainLooper()).idle();

		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof CStartView);
		assertNotNull(activity.GetDBService());
		assertNotNull(CActivity.GetGlobalUnits());
		assertEquals(960, CActivity.SCREEN_WIDHT);
		assertEquals(640, CActivity.SCREEN_HEIGHT);
		// The device type the framework derives for this configuration.
		assertEquals(19, CActivity.nDeviceType);
		assertNotNull(content.getChildAt(0).getBackground());
	}
}
