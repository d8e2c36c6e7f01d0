/*
 * Manages a queue of background file downloads for a Unity game on Android and drives them one at
 * a time through a download SDK's DownloadManager, which is configured with a single thread. Unity
 * calls the static wrappers at the end, and each one forwards to a lazily created singleton.
 * AddDownload records every URL in downloadDataDict and queues the unfinished ones in
 * downloadUrlList; only the head of that queue is ever started, paused or resumed.
 * DownlocalCallback turns SDK events into per-file state, speed and notification updates, starts
 * the next queued URL after each success, and forwards status changes to downloadStatusCallBack,
 * which resumes a download paused for a speed-limit change. A connectivity receiver feeds
 * OnNetworkChange, which pauses or resumes by network type and cellular permission;
 * InitDownloadManager must run first because these paths use the context, manager and receiver it
 * creates.
 */
package com.jalderio.amld.backgrounddownload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.huawei.hms.network.file.api.GlobalRequestConfig;
import com.huawei.hms.network.file.api.Progress;
import com.huawei.hms.network.file.api.RequestConfig;
import com.huawei.hms.network.file.api.Response;
import com.huawei.hms.network.file.api.Result;
import com.huawei.hms.network.file.api.exception.NetworkException;
import com.huawei.hms.network.file.core.FileManagerException;
import com.huawei.hms.network.file.download.api.DownloadManager;
import com.huawei.hms.network.file.download.api.FileRequestCallback;
import com.huawei.hms.network.file.download.api.GetRequest;
import com.jalderio.amld.plugin.PluginCallback;
import com.jalderio.amld.util.Logger;
import com.unity3d.player.UnityPlayer;

import java.io.Closeable;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BackgroundDownloadMgr {

	/**
	 * Reports whether GetInstance has run yet, without creating the instance.
	 */
	static public boolean Exist(){
		return m_instance != null;
	}

	static private BackgroundDownloadMgr m_instance = null;
	/**
	 * Creates the single instance on first use; every static wrapper and the network receiver
	 * reach the shared state through this call.
	 */
	static public BackgroundDownloadMgr GetInstance() {
		if (m_instance == null) {
			m_instance = new BackgroundDownloadMgr();
		}
		return m_instance;
	}

	/**
	 * Makes InitDownloadManager run once, so the SDK manager, notification channel and receiver
	 * are created only one time.
	 */
	private boolean hadInit = false;
	private Context context;
	private DownloadManager downloadManager;
	private DownlocalCallback downlocalCallback;
	private DownloadStatusCallBack downloadStatusCallBack;
	/**
	 * Read only inside InitDownloadManager, so it must be set before that call to reach the global
	 * config.
	 */
	private String quichHint;
	private boolean showLog = false;
	public void SetShowLog(boolean show){
		showLog = show;
	}

	/**
	 * Takes the current Unity activity as the context that the download directory, notifications
	 * and receiver registration all use.
	 */
	public void InitDownloadManager(){
		if(hadInit){
			return;
		}

		context = UnityPlayer.currentActivity;

		GlobalRequestConfig.Builder globalBuilder = DownloadManager.newGlobalRequestConfigBuilder();

		//设置1个线程
		globalBuilder.threadPoolSize(1);

		// A null or empty hint leaves quicHints unset.
		if(quichHint != null && !quichHint.isEmpty()){
			List<String> quichUrls = new ArrayList<>();
			quichUrls.add(this.quichHint);
			globalBuilder.quicHints(quichUrls);
		}

		GlobalRequestConfig global = globalBuilder.build();

		//下载根目录使用应用的外部文件目录
		String filepath = "";
		// If the external files directory can't be read, the error is logged and filepath keeps
		// its initial value.
		try {
			filepath = context.getExternalFilesDir(null).getPath();
		}catch (Exception e){
			Logger.d("J后台下载，获取下载路径错误 : " + e.getMessage(), false, showLog);
		}

		DownloadManager.Builder builder = new DownloadManager.Builder("amldDownloadManager")
				.fileRootDir(filepath)
				.commonConfig(global);
		downloadManager = builder.build(context);
		downlocalCallback = new DownlocalCallback();
		// Acts only when SetSpeedLimit has paused the head: the next status event clears the flag
		// before resuming, so the resumed request's own onStart event does not trigger another
		// resume, and onStart then applies the new limit.
		downloadStatusCallBack = new DownloadStatusCallBack() {
			@Override
			public void CallBack(DownloadStatus newState) {
				Logger.d("J后台下载，下载状态回调 : " + newState + " ， isDownloading ： " + isDownloading + " ， isChangeSpeedPause ： " + isChangeSpeedPause, false, showLog);
				//如果是限速暂停则这里继续下载
				if(isChangeSpeedPause){
					isChangeSpeedPause = false;
					Logger.d("J后台下载，恢复限速下载 : " + newState + " ， isDownloading ： " + isDownloading + " ， isChangeSpeedPause ： " + isChangeSpeedPause, false, showLog);
					ResumeDownload();
				}
			}
		};

		// Both helpers use context, so they must run after it is set; hadInit is set last.
		InitNotification();
		InitConnectReceiver();

		hadInit = true;
	}

	/**
	 * Base type with a no-op CallBack; the anonymous subclass built in InitDownloadManager is the
	 * instance this class uses.
	 */
	public class DownloadStatusCallBack {
		public void CallBack(DownloadStatus newState) {}
	}

	public void SetQuichHint(String url){
		quichHint = url;
	}

	NotificationManager notificationManager;
	/**
	 * Shared by the channel created here and by the builder in UpdateNotification on Android O and
	 * later, so both must keep the same value.
	 */
	String channelId = "amld_download_channel";
	private void InitNotification(){
		// 获取消息管理器
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Android 8.0使用NotificationChannel
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Low importance lets the progress notification appear without sound.
			NotificationChannel channel = new NotificationChannel(channelId, "amld", NotificationManager.IMPORTANCE_LOW);
			notificationManager.createNotificationChannel(channel);
		}
	}

	/**
	 * The three notification texts; SetDownloadDoneTips replaces them together.
	 */
	private String downloadingTitle = "资源下载中...";
	private String downloadDoneTitle = "已下载完游戏资源";
	private String downloadDoneTips = "返回游戏即可体验唐三在斗罗大陆成神之旅。";
	public void SetDownloadDoneTips(String tips){
		if(tips == null || tips.isEmpty()){
			return;
		}

		// split takes a regex, so the pipe is escaped. "A|B|C" sets all three texts; input with
		// fewer than three parts keeps every default, and parts after the third are ignored.
		String[] tipList = tips.split("\\|");
		if(tipList.length >= 3){
			downloadingTitle = tipList[0];
			downloadDoneTitle = tipList[1];
			downloadDoneTips = tipList[2];
		}
	}

	//应用是否在前台
	private boolean isAppFocus = true;
	public void OnAppFocus(boolean hasFocus){
		isAppFocus = hasFocus;
		//如果当前是下载中，并且设置了限速，前后台切换时重新应用限速设置
		if(isDownloading && speedLimit > 0){
			if(isAppFocus){
				SetSpeedLimit(-1);
			}
			else{
				SetSpeedLimit(-1);
			}
		}
		//回到前台取消通知
		if(isDownloading && isAppFocus){
			CancelNotification();
		}

		//回到前台时发送后台期间发生的暂停回调
		if(isAppFocus && isInBackgroundPause){
			isInBackgroundPause = false;
			PluginCallback.Sendunity3dSetDownloadState(0);
		}
	}

	public void CancelNotification(){
		if(notificationManager == null){
			return;
		}

		// Fixed id that UpdateNotification also posts under, so this removes that notification.
		notificationManager.cancel(666);
	}

	/**
	 * Posts only while downloading, after init, and with the app in the background. An empty queue
	 * shows the done texts at 100; otherwise it shows speed, finished size and total size with a
	 * progress bar.
	 */
	public void UpdateNotification(){
		if(isDownloading && notificationManager != null && !isAppFocus){

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

			String title;
			String content;
			int progress = 100;
			if(downloadUrlList.size()<=0){
				title = downloadDoneTitle;
				content = downloadDoneTips;
			}
			else {
				title = downloadingTitle;
				// speed is in bytes per second, for example 1,572,864 → 1536 KB/S → 1.5 MB/S.
				float speedValue = speed / 1024f;
				String speedUnit = "KB/S";
				if(speedValue > 1024){
					speedValue = speedValue / 1024f;
					speedUnit = "MB/S";
				}
				//保留1为小数
				BigDecimal bigDecimal = new BigDecimal(speedValue);
				speedValue = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

				//计算整个下载进度
				long finishedTotal = 0;
				if(downloadDataDict.size()>0){
					for (DownloadData downloadData : downloadDataDict.values()) {
						finishedTotal += downloadData.finishedSize;
					}
				}

				float finishedValue = finishedTotal / 1024f;
				String finishedUnit = "KB";
				if(finishedValue>1024){
					finishedValue = finishedValue / 1024f;
					finishedUnit = "MB";
				}
				if(finishedValue>1024){
					finishedValue = finishedValue / 1024f;
					finishedUnit = "GB";
				}
				//保留2为小数
				bigDecimal = new BigDecimal(finishedValue);
				finishedValue = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

				// Starts in MB, falls back to KB at 1024 KB or less, and moves to GB above 1024
				// MB; for example 3,221,225,472 bytes → 3,145,728 KB → 3072 MB → 3.0 GB.
				String totalUnit = "MB";
				float totalValue = totalSize / 1024f;
				if(totalValue>1024){
					totalValue = totalValue / 1024f;
				}
				else{
					totalUnit = "KB";
				}
				if(totalValue>1024){
					totalValue = totalValue / 1024f;
					totalUnit = "GB";
				}
				//保留2为小数
				bigDecimal = new BigDecimal(totalValue);
				totalValue = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

				// Produces text such as "1.5MB/S 120.5MB/3.0GB".
				content = String.format("%s%s %s%s/%s%s", speedValue, speedUnit, finishedValue, finishedUnit, totalValue, totalUnit);

				// The cast truncates, for example 1 GB finished of 4 GB gives 25.
				progress = (int)((float)finishedTotal / totalSize * 100f);
			}

			try {
				builder.setContentTitle(title);
				builder.setContentText(content);
				// Looks up the drawable named "push" in the app package; any failure while
				// building is caught and logged.
				int icon = GetdrawableByName("push", context);
				builder.setSmallIcon(icon);
				builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon));
				builder.setWhen(System.currentTimeMillis());
				builder.setAutoCancel(true);
				// Tapping the notification reopens the activity with its current intent.
				builder.setContentIntent(PendingIntent.getActivity(context, 0, UnityPlayer.currentActivity.getIntent(), PendingIntent.FLAG_IMMUTABLE));
				//设置进度条
				if(progress<100) {
					builder.setProgress(100, progress, false);
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					builder.setCategory(Notification.CATEGORY_MESSAGE);
					builder.setChannelId(channelId);
				}

				notificationManager.notify(666, builder.build());
			}
			catch (Exception e){
				Logger.d("J后台下载，推送失败 : " + e.getMessage(), false, showLog);
			}
		}
	}

	public static int GetdrawableByName(String name, Context context) {
		return getIdByName(name, "drawable", context);
	}

	static int getIdByName(String name, String defType, Context context) {
		// Resolves a resource id by name and type; Android returns 0 when no such resource exists.
		return context.getResources().getIdentifier(name, defType, context.getPackageName());
	}

	/**
	 * Stays 0 (mobile) until the first connectivity update arrives.
	 */
	private int networkState; 	//网络连接类型，-1:无网络, 0:手机, 1:wifi或以太网
	private BackgroundDownloadConnectReceiver connectReceiver;
	/**
	 * Every CONNECTIVITY_ACTION broadcast goes through UpdateNetworkType into OnNetworkChange.
	 */
	private void InitConnectReceiver(){
		connectReceiver = new BackgroundDownloadConnectReceiver();

		//监听网络状态变化
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(connectReceiver, intentFilter);
	}

	private boolean isNetworkChangePause = false;
	/**
	 * Records the new state and, while URLs are queued, does three checks: pause on a disallowed
	 * network, resume a download paused by the network, and restart a head that failed with a
	 * network error. With an empty queue it only records the state.
	 */
	public void OnNetworkChange(int state){
		Logger.d("J后台下载 : OnNetworkChange : " + state + " ， isDownloading ： " + isDownloading + " ， allowsCellularAccess ： " + allowsCellularAccess + " , isNetworkChangePause : " + isNetworkChangePause , false, showLog);
		networkState = state;

		if(downloadUrlList.size()<=0){
			return;
		}

		//是否启动下载
		boolean isStart = false;

		// Pauses when there is no network, or when cellular is disallowed and the network is not
		// Wi-Fi or Ethernet. The internal pause keeps the auto-resume flags.
		if(isDownloading && ((!allowsCellularAccess && networkState != 1) || networkState == -1)){
			Logger.d("J后台下载，1 网络断开WiFI，暂停下载 , isNetworkChangePause : " + isNetworkChangePause, false, showLog);
			PauseDownload(false);
			isNetworkChangePause = true;
			Logger.d("J后台下载，2 网络断开WiFI，暂停下载 , isNetworkChangePause : " + isNetworkChangePause, false, showLog);
			//仅在前台发送暂停回调，后台时先记录
			if (isAppFocus)
				PluginCallback.Sendunity3dSetDownloadState(0);
			else
				isInBackgroundPause = true;
		}
		// Can't fire on the same call as the pause above, because that pause happens only on a
		// network this condition rejects. For example, with cellular disallowed, a move to mobile
		// pauses, and a later state 1 resumes.
		if(isNetworkChangePause == true && networkState != -1 && (networkState == 1 || allowsCellularAccess)){
			Logger.d("J后台下载，网络链接WiFI，继续下载", false, showLog);
			isStart = true;
		}

		// These codes are stored by onException, which schedules a network re-check 100 ms later
		// that lands here and restarts the head.
		if(isDownloading && networkState != -1) {
			DownloadData downloadData = GetDownloadData(downloadUrlList.get(0));
			if(downloadData != null) {
				//因网络异常失败的任务重新下载
				if (downloadData.errorCode == 10000300 || downloadData.errorCode == 10000403) {
					Logger.d("J后台下载，因为网络切换导致失败，重新下载 : " + downloadData.url, false, showLog);
					isStart = true;
				}
			}
		}

		if(isStart){
			isNetworkChangePause = false;
			// Forcing is needed because isDownloading is still true in the error-restart case, and
			// StartDownload would otherwise return early.
			ResumeDownload(isStart);
			//仅在前台发送恢复回调
			if (isAppFocus)
				PluginCallback.Sendunity3dSetDownloadState(1);	//0 暂停， 1 恢复下载
		}
	}

	//是否允许非Wi-Fi网络进行下载
	private boolean allowsCellularAccess = true;
	/**
	 * Acts only on a change. It re-evaluates the current network at once, so a mobile download
	 * pauses or a network-paused one resumes; it requires InitDownloadManager to have run.
	 */
	public void SetAllowsCellularAccess(boolean allows){
		if(allowsCellularAccess != allows) {
			allowsCellularAccess = allows;
			connectReceiver.UpdateNetworkType(context);
		}
	}

	//上一次设置的限速值
	private int speedLimit = 0;

	/**
	 * Set when SetSpeedLimit pauses the head, so the status callback knows to resume it.
	 */
	private boolean isChangeSpeedPause = false;
	//是否在后台时发生了暂停，回到前台后再发送回调
	private boolean isInBackgroundPause = false;
	/**
	 * -1 re-applies the stored limit. A call does work when the value changes, or with -1 while a
	 * positive limit is stored. If the head is actively downloading, it is paused, the status
	 * callback resumes it, and onStart applies the limit. When not downloading, the value is only
	 * stored for the next start.
	 */
	public void SetSpeedLimit(int limit){
		if(speedLimit != limit || (speedLimit > 0 && limit == -1)) {
			Logger.d("J后台下载，1 设置限速 ： " + limit + " , " + speedLimit + " , isDownloading ：" + isDownloading, false, showLog);
			if(limit != -1){
				speedLimit = limit;
			}


			if(isDownloading) {
				if (downloadUrlList.size() <= 0) {
					return;
				}

				DownloadData downloadData = GetDownloadData(downloadUrlList.get(0));
				if(downloadData == null){
					return;
				}

				Logger.d("J后台下载，2 设置限速 ： " + limit + " , " + speedLimit + " , status ：" + downloadData.status + " , isChangeSpeedPause : " + isChangeSpeedPause, false, showLog);
				if(downloadData.status == DownloadStatus.Downloading) {
					isChangeSpeedPause = true;
					PauseDownload(false);
					Logger.d("J后台下载，3 设置限速 暂停： " + limit + " , " + speedLimit + " , status ：" + downloadData.status + " , isChangeSpeedPause : " + isChangeSpeedPause, false, showLog);
				}
			}
		}
	}


	//是否加载了所有的恢复内容
	private boolean hadLoadResumeData = false;
	/**
	 * Matches the SDK's stored requests to added entries by URL and gives them an id and request,
	 * so CanResume lets StartDownload resume instead of starting over. Requests for URLs not added
	 * yet are cancelled; StartDownload calls this on the first start, so files must be added
	 * before then.
	 */
	public void LoadResumeData(){
		//从SDK读取已有的下载请求
		List<GetRequest> getRequestList = downloadManager.getAllRequests();
		if (getRequestList != null) {
			Logger.d("J后台下载 : 开始加载恢复数据 : " + getRequestList.size(), false, showLog);
			for (int i=0;i<getRequestList.size();i++) {
				GetRequest getRequest = getRequestList.get(i);
				String url = getRequest.getUrl();
				long requestId = getRequest.getId();

				DownloadData downloadData = GetDownloadData(url);
				if(downloadData != null){
					downloadData.id = requestId;
					downloadData.request = getRequest;
				}
				else{
					downloadManager.cancelRequest(requestId);
				}
			}
		} else {
			Logger.d("J后台下载 : 开始加载恢复数据 : 没有恢复数据", false, showLog);
		}

		// totalSize is computed only here, over every entry including finished ones.
		totalSize = 0;
		speed = 0;
		if(downloadDataDict != null && downloadDataDict.size()>0){
			for (DownloadData downloadData : downloadDataDict.values()) {
				totalSize += downloadData.fileSize;
			}
		}
	}


	/**
	 * Ordinals are exchanged with Unity through GetStatus and ResetState: Idle 0, Downloading 1,
	 * Pause 2, Done 3, Failed 4, so the order must not change.
	 */
	public enum DownloadStatus {
		Idle,
		Downloading,
		Pause,
		Done,
		Failed,
	};

	/**
	 * State for one URL; id 0 means no SDK request has been attached.
	 */
	public class DownloadData {
		public long id;
		public String url;
		public String filePath;
		public GetRequest request;
		public long finishedSize;
		public long fileSize;
		public DownloadStatus status;
		public int progress;
		public String error;
		public int errorCode;

		//是否可恢复下载
		public boolean CanResume(){
			// Resuming needs an SDK id and request object, and the entry must not be marked
			// Failed.
			return id != 0 && request != null && status != DownloadStatus.Failed;
		}

		/**
		 * Clears progress and error but keeps id and request; callers cancel the SDK request
		 * themselves.
		 */
		public void Reset(){
			status = DownloadStatus.Idle;
			finishedSize = 0;
			progress = 0;
			error = "";
			errorCode = 0;
		}
	}

	/**
	 * Holds every added URL, including finished ones; the queue holds only unfinished URLs.
	 */
	private Map<String, DownloadData> downloadDataDict = new HashMap<>();
	public DownloadData GetDownloadData(String url){
		if(downloadDataDict.containsKey(url)){
			return downloadDataDict.get(url);
		}
		return null;
	}

	/**
	 * Re-adding a URL updates its entry in place. isDownloaded marks it Done at full size without
	 * queueing it; otherwise it is set Idle and appended to the queue once.
	 */
	public void AddDownload(String url, String filePath, long fileSize, boolean isDownloaded){

		DownloadData downloadData = GetDownloadData(url);
		if(downloadData == null) {
			downloadData = new DownloadData();
		}

		downloadData.url = url;
		downloadData.filePath = filePath;
		downloadData.fileSize = fileSize;

		if (isDownloaded) {
			downloadData.status = DownloadStatus.Done;
			downloadData.finishedSize = fileSize;
			downloadData.progress = 100;
		}
		else {
			downloadData.status = DownloadStatus.Idle;
			if (!downloadUrlList.contains(url)) {
				downloadUrlList.add(url);
			}
		}

		// Existing entries are already mapped, so only new ones are inserted.
		if (!downloadDataDict.containsKey(url)) {
			downloadDataDict.put(url, downloadData);
		}
	}

	/**
	 * FIFO of unfinished URLs; index 0 is the only one acted on, and onSuccess removes it.
	 */
	private List<String> downloadUrlList = new ArrayList<>();
	//是否正在下载中
	private boolean isDownloading = false;
	public void StartDownload() {
		StartDownload(false);
	}
	/**
	 * Force skips the isDownloading guard, which is used when the session is already running and
	 * the head has to be restarted.
	 */
	public void StartDownload(boolean isForceDownload) {
		Logger.d("J后台下载文件开始", false, showLog);

		if (isDownloading && !isForceDownload) {
			//重复调用开始
			Logger.d("J后台下载 : 重复调用开始，任务已经开始", false, showLog);
			return;
		}

		if (downloadUrlList.size() <= 0) {
			Logger.d("J后台下载 : 没有下载任务可开始", false, showLog);
			return;
		}

		if (!hadLoadResumeData) {
			LoadResumeData();
			hadLoadResumeData = true;
		}

		String url = downloadUrlList.get(0);
		DownloadData downloadData = GetDownloadData(url);
		if(downloadData == null){
			return;
		}

		isDownloading = true;
		isChangeSpeedPause = false;

		Logger.d("J后台下载文件开始, status: " + downloadData.status + " ， isDownloading ： " + isDownloading + " ， isChangeSpeedPause ： " + isChangeSpeedPause, false, showLog);
		// Leaves isDownloading true and sets isNetworkChangePause, so the next allowed network
		// reported to OnNetworkChange resumes the download.
		if ((!allowsCellularAccess && networkState != 1) || networkState == -1) {
			Logger.d("J后台下载文件开始, 不允许移动网络下载并且当前不是Wifi网络，暂停下载： " + downloadData.url, false, showLog);
			isNetworkChangePause = true;
			return;
		}

		if(downloadData.status == DownloadStatus.Downloading) {
			Logger.d("J后台下载文件开始, 当前任务正在下载中，不要重复开始： " + downloadData.url, false, showLog);
			return;
		}

		Logger.d("J后台下载文件开始 ： " + downloadData.url + ", " + " id : " + downloadData.id + " , state : " + downloadData.status, false, showLog);

		boolean needStart = true;
		// Tries the stored SDK request first; if that fails, it cancels the request, resets the
		// entry and falls through to a fresh request.
		if (downloadData.CanResume()) {
			Logger.d("J后台下载文件, 1开始恢复下载 ： " + downloadData.url + ", " + " id : " + downloadData.id + " , state : " + downloadData.status, false, showLog);
			Result result = downloadManager.resumeRequest(downloadData.request, downlocalCallback);
			Logger.d("J后台下载文件, 2开始恢复下载 ： " + downloadData.url + ", " + " id : " + downloadData.id + " , state : " + downloadData.status + ",  resultCode : " + result.getCode(), false, showLog);
			if(result.getCode() == Result.SUCCESS){
				needStart = false;
			}
			else{
				Logger.d("J后台下载文件, 恢复下载失败 ： " + downloadData.url + ", " + " id : " + downloadData.id + " , state : " + downloadData.status + ",  resultCode : " + result.getCode() + ",  resultMessage : " + result.getMessage(), false, showLog);

				//Resume Download Faild, Start a new one
				downloadManager.cancelRequest(downloadData.id);
				downloadData.Reset();
			}
		}

		if(needStart) {
			Logger.d("J后台下载文件开始, 创建新的下载 ： " + downloadData.url, false, showLog);
			// The new request is not sliced, retries three times, and is limited only in the
			// foreground; onStart may still rewrite the limit.
			RequestConfig requestConfig = DownloadManager.newRequestConfigBuilder()
					.retryTimes(3) // 网络连接异常重试次数
					.build();

			//不分片
			GetRequest request = DownloadManager.newGetRequestBuilder()
					.filePath(downloadData.filePath)
					.config(requestConfig)
					.url(url)
					.speedLimit(isAppFocus?speedLimit:0)
					.enableSlice(false)
					.build();
			downloadManager.start(request, downlocalCallback);
		}

		UpdateNotification();
	}

	/**
	 * User pause: clears both auto-resume flags so neither the status callback nor a network
	 * change resumes, drops any pending retry timer, and removes the notification.
	 */
	public void PauseDownload() {
		Logger.d("J后台下载文件暂停，取消通知", false, showLog);
		isChangeSpeedPause = false;
		isNetworkChangePause = false;
		CancelTimer();
		PauseDownload(true);
	}

	/**
	 * Internal pause, also used for network and speed-limit pauses. speed is zeroed and the
	 * notification refreshed before isDownloading is cleared, because UpdateNotification requires
	 * isDownloading to be true.
	 */
	public void PauseDownload(boolean cancenNotification) {
		Logger.d("J后台下载文件暂停", false, showLog);
		if (!isDownloading) {
			//重复调用暂停
			Logger.d("J后台下载 : 重复调用暂停，任务已经暂停", false, showLog);
			return;
		}

		if(cancenNotification) {
			CancelNotification();
		}
		if (downloadUrlList.size() <= 0) {
			Logger.d("J后台下载 : 没有下载任务可暂停", false, showLog);
			return;
		}
		speed = 0;
		if(!cancenNotification)
			UpdateNotification();
		isDownloading = false;
		String url = downloadUrlList.get(0);

		DownloadData downloadData = GetDownloadData(url);
		if(downloadData == null){
			return;
		}

		// The SDK is asked to pause only when the head has a request id and is actively
		// downloading.
		if(downloadData.id != 0 && downloadData.status == DownloadStatus.Downloading) {
			Logger.d("J后台下载文件暂停 ： " + downloadData.url, false, showLog);
			downloadManager.pauseRequest(downloadData.id);
		}
	}


	public void ResumeDownload(){
		ResumeDownload(false);
	}
	/**
	 * Clears any deferred background pause and delegates to StartDownload.
	 */
	public void ResumeDownload(boolean isForceDownload){
		isInBackgroundPause = false;
		Logger.d("J后台下载文件恢复", false, showLog);

		if(downloadUrlList.size()<=0){
			Logger.d("J后台下载 : 没有下载任务可恢复", false, showLog);
			return;
		}

		StartDownload(isForceDownload);
	}

	/**
	 * Pauses fully, makes sure the entry exists, cancels any SDK request, resets the entry and
	 * moves the URL to the front. It starts only when forced; otherwise it waits for the next
	 * start or resume.
	 */
	public void RetryDownload(String url, String filePath, long fileSize, boolean isForceDownload){
		Logger.d("J后台下载文件重试 : " + url, false, showLog);

		PauseDownload();

		DownloadData downloadData = GetDownloadData(url);
		if (downloadData == null){
			AddDownload(url, filePath, fileSize, false);
			downloadData = GetDownloadData(url);
		}
		else{
			if(downloadData.id != 0) {
				downloadManager.cancelRequest(downloadData.id);
			}
		}
		downloadData.Reset();

		if(downloadUrlList.contains(url)){
			downloadUrlList.remove(url);
		}
		//加入到最前
		downloadUrlList.add(0, url);

		if(isForceDownload) {
			StartDownload(true);
		}
	}

	/**
	 * One-shot network re-check scheduled by onException after a network error.
	 */
	private Timer timer;
	public void CancelTimer(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Removes the URL from the queue and the map; an unfinished SDK request is paused, not
	 * cancelled.
	 */
	public void DestroyDownload(String url){
		Logger.d("J后台下载文件销毁 : " + url, false, showLog);

		if(downloadUrlList.contains(url)){
			downloadUrlList.remove(url);
		}

		if (downloadDataDict.containsKey(url)){
			DownloadData downloadData = downloadDataDict.get(url);
			if(downloadData.id != 0 && downloadData.status != DownloadStatus.Done) {
				downloadManager.pauseRequest(downloadData.id);
			}
			downloadDataDict.remove(url);
		}
	}

	/**
	 * Pauses any downloading queued entry, then returns session state to defaults;
	 * hadLoadResumeData is reset so the next start re-matches SDK requests. speedLimit, focus and
	 * texts are kept.
	 */
	public void DestroyDownloadAll(){
		CancelTimer();
		Logger.d("J后台下载文件销毁所有任务 : " + downloadUrlList.size(), false, showLog);
		if(downloadUrlList.size() > 0){
			for(int i = 0;i<downloadUrlList.size();i++){
				String url = downloadUrlList.get(i);
				DownloadData downloadData = GetDownloadData(url);
				if(downloadData == null){
					continue;
				}
				if(downloadData.id != 0 && downloadData.status == DownloadStatus.Downloading){
					downloadManager.pauseRequest(downloadData.id);
				}
			}
		}

		isInBackgroundPause = false;
		downloadUrlList.clear();
		downloadDataDict.clear();

		hadLoadResumeData = false;
		isDownloading = false;
		allowsCellularAccess = true;
		isNetworkChangePause = false;
		isChangeSpeedPause = false;
		networkState = 0;
		totalSize = 0;
		speed = 0;

		CancelNotification();
	}

	private long totalSize;
	/**
	 * Latest bytes per second from onProgress; pauses and exceptions set it to 0.
	 */
	private long speed;
	/**
	 * SDK event handlers; each one looks up the entry by request URL and ignores unknown URLs.
	 */
	public class DownlocalCallback extends FileRequestCallback {
		//请求开始时调用，按当前限速设置返回要执行的请求
		@Override
		public GetRequest onStart(GetRequest originRequest) {
			String url = originRequest.getUrl();

			DownloadData downloadData = GetDownloadData(url);
			if(downloadData != null) {
				int confSpeedLimit = originRequest.getSpeedLimit();
				// This class writes 1024³ as its "unlimited" value, so it is normalised to 0 to
				// compare with speedLimit, where 0 means no limit.
				if (confSpeedLimit == 1024 * 1024 * 1024){
					confSpeedLimit = 0;
				}
				//1、当前和设置的限速不同
				//2、处于后台但是下载的限速值大于0
				if(confSpeedLimit != speedLimit || (isAppFocus==false && confSpeedLimit>0)){
					GetRequest.Builder builder = originRequest.newBuilder();
					//在前台且设置了限速时按设置限速，否则不限速
					int requestSpeedLimit = 1024 * 1024 * 1024;
					if(speedLimit > 0 && isAppFocus){
						requestSpeedLimit = speedLimit;
					}
					originRequest = builder.speedLimit(requestSpeedLimit).build();
				}

				// Records the SDK id and request so pause and resume can reach this download.
				downloadData.id = originRequest.getId();
				downloadData.request = originRequest;
				downloadData.status = DownloadStatus.Downloading;
				Logger.d("J后台下载文件开始 : " + url + " , Id : " + downloadData.id, false, showLog);

				if(downloadStatusCallBack != null){
					downloadStatusCallBack.CallBack(downloadData.status);
				}
			}

			return originRequest;
		}

		//下载进度回调
		@Override
		public void onProgress(GetRequest request, Progress progress) {
			String url = request.getUrl();

			DownloadData downloadData = GetDownloadData(url);
			if(downloadData != null) {
				Logger.d("J后台下载文件进度 : " + url + " , 进度 : " + progress.getProgress(), false, showLog);
				downloadData.finishedSize = progress.getFinishedSize();
				downloadData.progress = progress.getProgress();

				// A paused entry reports speed 0 so a stale speed is not shown.
				if (downloadData.status == DownloadStatus.Pause) {
					speed = 0;
				} else {
					speed = progress.getSpeed();
				}

				UpdateNotification();
			}
		}


		@Override
		public void onException(GetRequest request, NetworkException exception, Response<GetRequest, File, Closeable> response) {
			speed = 0;

			String url = request.getUrl();

			DownloadData downloadData = GetDownloadData(url);
			if(downloadData != null) {
				long id = request.getId();
				FileManagerException e = (FileManagerException) exception.getCause();
				int errorCode = e.getErrorCode();
				// PauseDownload relies on this branch: the resulting status callback is what
				// resumes a speed-limit pause.
				if(errorCode == 10042002){
					downloadData.status = DownloadStatus.Pause;
					Logger.d("J后台下载文件暂停 : " + url + " , Id : " + id, false, showLog);
				}
				else if(errorCode == 10042003){
					downloadData.status = DownloadStatus.Idle;
					Logger.d("J后台下载文件取消 : " + url + " , Id : " + id, false, showLog);
				}
				else if(errorCode == 10000300 || errorCode == 10000403){
					//网络异常
					Logger.d("J后台下载,网络异常，重新恢复下载 : " + url + " , Id : " + id, false, showLog);
					downloadData.status = DownloadStatus.Pause;
					downloadData.errorCode = errorCode;

					//加入重试机制
					CancelTimer();
					// Runs UpdateNetworkType on the timer thread after 100 ms, which reaches the
					// restart branch of OnNetworkChange.
					timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run() {
							connectReceiver.UpdateNetworkType(context);
						}
					}, 100);
				}
				else {
					Logger.d("J后台下载文件错误 : " + url + " , error : " + exception.getMessage(), false, showLog);
					downloadData.status = DownloadStatus.Failed;
					// This code is reported to Unity as the fixed text "downloadNoSpace" through
					// GetError.
					if(errorCode == 10043005) {
						downloadData.error = "downloadNoSpace";
					}
					else{
						downloadData.error = exception.getMessage();
					}
					downloadData.errorCode = errorCode;
				}
				if(downloadStatusCallBack != null){
					downloadStatusCallBack.CallBack(downloadData.status);
				}
			}

			UpdateNotification();
		}


		@Override
		public void onSuccess(Response response) {
			String url = response.getRequest().getUrl();

			DownloadData downloadData = GetDownloadData(url);
			if(downloadData != null) {
				downloadData.status = DownloadStatus.Done;

				downloadUrlList.remove(url);
				Logger.d("J后台下载文件完成 : " + url, false, showLog);

				UpdateNotification();

				if(downloadUrlList.size() > 0){
					StartDownload(true);
				}
				else {
					isDownloading = false;
					Logger.d("J后台下载所有任务完成", false, showLog);
				}

				if(downloadStatusCallBack != null){
					downloadStatusCallBack.CallBack(downloadData.status);
				}
			}
		}
	}

	/**
	 * Maps the active network to the states OnNetworkChange uses: mobile 0, Wi-Fi or Ethernet 1,
	 * anything else or no network -1. It is called by broadcasts, SetAllowsCellularAccess and the
	 * retry timer.
	 */
	public class BackgroundDownloadConnectReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			UpdateNetworkType(context);
		}

		public void UpdateNetworkType(Context context)
		{
			if (context == null) {
				GetInstance().OnNetworkChange(-1);
				return;
			}

			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connMgr.getActiveNetworkInfo();
			if (info == null || !info.isAvailable()) {
				GetInstance().OnNetworkChange(-1);
				return;
			}

			switch (info.getType()) {
				case ConnectivityManager.TYPE_MOBILE:
					GetInstance().OnNetworkChange(0);
					break;
				case ConnectivityManager.TYPE_WIFI:
				case ConnectivityManager.TYPE_ETHERNET:
					GetInstance().OnNetworkChange(1);
					break;
				default:
					GetInstance().OnNetworkChange(-1);
					break;
			}
		}
	}


	//////////////////////////////////////////////////////////////////////////////////

	public static void UnityBackgroundDownloadInit(String doneTips, String quichHint, boolean showLog) {
		GetInstance().SetShowLog(showLog);
		GetInstance().SetDownloadDoneTips(doneTips);
		GetInstance().SetQuichHint(quichHint);
		GetInstance().InitDownloadManager();
	}

	public static void UnityBackgroundDownloadSetQuichHint(String url) {
		GetInstance().SetQuichHint(url);
	}

	public static void UnityBackgroundDownloadSetDownloadDoneTips(String tips){
		GetInstance().SetDownloadDoneTips(tips);
	}

	public static void UnityBackgroundDownloadAdd(String url, String filePath, long fileSize, boolean isDownloaded){
		GetInstance().AddDownload(url, filePath, fileSize, isDownloaded);
	}

	//是否正在下载
	public static boolean UnityBackgroundDownloadGetState(){
		return GetInstance().isDownloading;
	}

	//返回是否正在下载
	public static boolean UnityBackgroundDownloadStart() {
		// Can return true while waiting for an allowed network, because StartDownload sets the
		// flag before its network check.
		GetInstance().StartDownload();
		return GetInstance().isDownloading;
	}

	//返回是否正在下载
	public static boolean UnityBackgroundDownloadPause(boolean cancenNotification) {
		// true does a full user pause; false keeps the auto-resume flags and the timer, and
		// refreshes the notification instead of cancelling it.
		if(cancenNotification)
			GetInstance().PauseDownload();
		else
			GetInstance().PauseDownload(false);
		return GetInstance().isDownloading;
	}

	//返回是否正在下载
	public static boolean UnityBackgroundDownloadResume() {
		GetInstance().ResumeDownload();
		return GetInstance().isDownloading;
	}

	//返回是否正在下载
	public static boolean UnityBackgroundDownloadRetry(String url, String filePath, long fileSize, boolean isForceDownload){
		GetInstance().RetryDownload(url, filePath, fileSize, isForceDownload);
		return GetInstance().isDownloading;
	}

	public static void UnityBackgroundDownloadSetAllowsCellularAccess(boolean allows){
		GetInstance().SetAllowsCellularAccess(allows);
	}

	public static void UnityBackgroundDownloadSetSpeedLimit(int limit){
		GetInstance().SetSpeedLimit(limit);
	}

	public static int UnityBackgroundDownloadGetStatus(String url) {
		DownloadData downloadData = GetInstance().GetDownloadData(url);
		if(downloadData != null) {
			// Returns the DownloadStatus ordinal; an unknown URL reports Idle (0).
			return downloadData.status.ordinal();
		}
		return DownloadStatus.Idle.ordinal();
	}

	public static long UnityBackgroundDownloadGetDownloadSize(String url) {
		DownloadData downloadData = GetInstance().GetDownloadData(url);
		if(downloadData != null) {
			return downloadData.finishedSize;
		}
		return 0;
	}

	public static float UnityBackgroundDownloadGetProgress(String url) {
		DownloadData downloadData = GetInstance().GetDownloadData(url);
		if(downloadData != null) {
			// Turns the 0–100 progress into a fraction, for example 45 → 0.45.
			return (float)downloadData.progress / (100f);
		}
		return 0;
	}

	public static int UnityBackgroundDownloadGetSpeed(){
		return (int)GetInstance().speed;
	}

	/**
	 * index is a DownloadStatus ordinal, for example 3 sets Done; values outside 0–4 throw.
	 * Clearing id and request makes CanResume false, so the next start creates a new request.
	 */
	public static void UnityBackgroundDownloadResetState(String url, int index){
		DownloadData downloadData = GetInstance().GetDownloadData(url);
		if(downloadData != null) {
			downloadData.status = DownloadStatus.values()[index];
			downloadData.id = 0;
			downloadData.request = null;
			downloadData.errorCode = 0;
			downloadData.error = "";
		}
	}

	/**
	 * Returns "downloadNoSpace" or the exception message set by onException, and "" for unknown
	 * URLs.
	 */
	public static String UnityBackgroundDownloadGetError(String url){
		DownloadData downloadData = GetInstance().GetDownloadData(url);
		if(downloadData != null) {
			return downloadData.error;
		}
		return "";
	}

	public static void UnityBackgroundDownloadDestroy(String url) {
		GetInstance().DestroyDownload(url);
	}

	public static void UnityBackgroundDownloadDestroyAll() {
		GetInstance().DestroyDownloadAll();
	}
}
