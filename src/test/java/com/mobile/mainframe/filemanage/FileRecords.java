package com.mobile.mainframe.filemanage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.vo.Host;
import com.mobile.start.AppDriver;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.BusinessControllerEx;
import com.mobile.wiget.business.LogonController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/** Devices and the snapshots and clips the players hand over to the SDK, as the app keeps them. */
public final class FileRecords {

	private FileRecords() {
	}

	/**
	 * A device added as the add-device screen does (kept if the phone has it already), logged on
	 * as at the start; returns its first channel id.
	 */
	public static String device(AppDriver d, String id, String caption) {
		// The business layer is started with a main-thread handler before the host is added and
		// the logon controller is started.
		BusinessControllerEx.getInstance().startUp(d.app(), new Handler(Looper.getMainLooper()));
		Host host = new Host();
		host.setStrId(id);
		host.setStrCaption(caption);
		host.setStrProductId(id);
		host.setStrQrcode(id);
		host.setUsername("admin");
		host.setPassword("Admin1234");
		host.setAddress("");
		host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
		host.setiConnType(Enum.ConnType.P2P.getValue());
		host.setStrDevTypeCaption(Enum.ConnType.P2P.getName());
		BusinessController.getInstance().addLocalP2PHost(host);
		LogonController.getInstance().updateHostList();
		LogonController.getInstance().startUp();
		LogonController.getInstance().setThreadLoopType(1);
		LogonController.getInstance().checkNetWorkStatus();
		// Polls up to 300 times at 0.2 s, about 60 s, until the host is known and reports a
		// channel; if neither happens in time, the return below throws.
		for (int i = 0; i < 300 && (LogonController.getInstance().getHostById(id) == null
				|| LogonController.getInstance().getHostById(id).getChannels().isEmpty()); i++) {
			d.waitSeconds(0.2);
		}
		return LogonController.getInstance().getHostById(id).getChannels().get(0).getStrId();
	}

	/** Deletes every device the phone keeps, as the device list's delete does. */
	public static void noDevices(AppDriver d) {
		for (Host host : BusinessController.getInstance().getAllHosts()) {
			BusinessController.getInstance().startTask(BusinessController.getInstance().deleteHost(host.getStrId(), null));
		}
		// The delete tasks are not awaited; the short wait comes before the host list is read
		// again.
		d.waitSeconds(0.3);
		LogonController.getInstance().updateHostList();
	}

	private static Client_DVR_TIME time(Calendar c) {
		Client_DVR_TIME t = new Client_DVR_TIME();
		t.year = c.get(Calendar.YEAR);
		// Calendar months count from 0, the record time from 1, so January is 1.
		t.month = c.get(Calendar.MONTH) + 1;
		t.day = c.get(Calendar.DAY_OF_MONTH);
		t.hour = c.get(Calendar.HOUR_OF_DAY);
		t.minute = c.get(Calendar.MINUTE);
		t.second = c.get(Calendar.SECOND);
		return t;
	}

	/** A snapshot of the channel taken now: a picture file, handed over as type 1. */
	static String picture(String caption, String channelId) throws IOException {
		new File(AppMacro.PICTURE_PATH).mkdirs();
		// The nanoTime part keeps two snapshots with the same caption from sharing a path.
		String path = AppMacro.PICTURE_PATH + caption + "-" + System.nanoTime() + "-l.jpg";
		try (FileOutputStream out = new FileOutputStream(path)) {
			// A blank 64x48 bitmap compressed at quality 80 gives a real, decodable JPEG.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		Client_DVR_TIME now = time(Calendar.getInstance());
		// A snapshot starts and ends at the same instant; its size is read from the file just
		// written.
		BusinessController.getInstance().addRecordFile(caption + "(10:00:00)", path, now, now, (int) new File(path).length(), channelId, 1, path);
		return path;
	}

	/** A one-minute clip of the channel recorded now, handed over as type 0. */
	static String clip(String caption, String channelId) throws IOException {
		new File(AppMacro.RECORDFILE_PATH).mkdirs();
		String path = AppMacro.RECORDFILE_PATH + caption + "-" + System.nanoTime() + "-l.sdv";
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(new byte[4096]);
		}
		Calendar end = Calendar.getInstance();
		// Cloned so start and end are separate; an end of 10:05:30 gives a start of 10:04:30.
		Calendar start = (Calendar) end.clone();
		start.add(Calendar.MINUTE, -1);
		// The size 4096 matches the zero bytes written above.
		BusinessController.getInstance().addRecordFile(caption + "(10:00:00)", path, time(start), time(end), 4096, channelId, 0, "HW");
		return path;
	}
}
