/*
 * POSTs a request's JSON to a server endpoint on a background thread and delivers the reply body
 * through a Handler. startConnection optionally shows a connecting popup and runs connect on a
 * single-thread executor; onConnectionComplete then picks success or error and posts popups and
 * the listener call through the Handler. setDontShowPopUp and setDontFilterServerError take effect
 * only if called before startConnection.
 */
package com.soldedex.spdblcashier_v2.Connection;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.Connection.Answers.ErrorAnswer;
import com.soldedex.spdblcashier_v2.Connection.Requests.IRequest;
import com.soldedex.spdblcashier_v2.Dialogs.PopUpOkButton;
import com.soldedex.spdblcashier_v2.Dialogs.PopUpUnskippableMessage;
import com.soldedex.spdblcashier_v2.Thread.INotifierRunnable;
import com.soldedex.spdblcashier_v2.Thread.NotifierRunnable;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestConnection{
	private final Activity activity;
	private URL url;
	private final IRequest request;
	private final IConnectionResultListener connectionResultNotifier;
	private final Handler handler;
	private String serverAnswer;
	private boolean showPopUp;
	private PopUpUnskippableMessage connectingPopUp;
	private boolean filterServerError;
	private int responseCode;

	public RequestConnection(IRequest _request, String _url, IConnectionResultListener _connectionResultListener,Activity _activity)
	{
		connectionResultNotifier = _connectionResultListener;
		activity = _activity;
		request = _request;
		showPopUp = true;
		filterServerError = true;

		// Handler() binds to the constructing thread's Looper, so the object must be built on the
		// UI thread for the posted dialog work to run there.
		handler = new Handler();
		try {
			// getUrl returns null on a malformed path; connect then fails inside its try and its
			// catch handles it.
			url = ConnectionInfo.getUrl(_url);
		} catch (Exception e) {
			System.err.println(e);
		}
	}

	public void startConnection()
	{
		if (showPopUp)
		{
			showConnectingPopUp();
		}

		ExecutorService executor = Executors.newSingleThreadExecutor();

		Runnable work = new Runnable() {
			@Override
			public void run() {
				connect();
			}
		};

		INotifierRunnable onTaskCompleted = new INotifierRunnable() {
			@Override
			public void taskCompleted() {
				onConnectionComplete();
			}
		};

		NotifierRunnable nRunnable = new NotifierRunnable(work, onTaskCompleted);

		executor.submit(nRunnable);
		executor.shutdown();

	}

	private void connect()
	{
		String jsonMsg = request.toJSON();

		try
		{
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("charset", "utf-8");
			// writeBytes sends one byte per char, so the char count matches the bytes sent.
			connection.setRequestProperty("Content-Length", Integer.toString(jsonMsg.length()));

			//send request
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			out.writeBytes(jsonMsg);
			out.flush();
			out.close();

			//get response
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line ="";
			StringBuffer content = new StringBuffer();
			// readLine drops line breaks, so a multi-line body is joined into one line.
			while ((line = in.readLine()) != null)
			{
				content.append(line);
			}

			in.close();

			// Set only after the body is read: if any step above throws, responseCode keeps its
			// previous value, 0 for a fresh instance, so onConnectionComplete takes its generic
			// error branch.
			responseCode = connection.getResponseCode();
			serverAnswer = content.toString();

		}catch (Exception e)
		{
			// The popup and the interaction flag are touched through the Handler because connect
			// runs on the worker thread.
			handler.post(() -> {
                if (showPopUp)
                    hideConnectingPopUp();
                SessionInfo.setInteractionEnabled(true);
            });
			System.err.println(e.toString());
		}
	}

	private void onConnectionComplete()
	{
		// A 200 body may still be an error. With filtering on it is parsed as ErrorAnswer, and
		// code >= 0 shows msg and skips the listener: {"msg":"x","code":2} shows x, while a body
		// without code keeps -1 and reaches the listener. A parse failure is printed and also
		// falls through to the listener.
		if (responseCode == 200)
		{
			if (filterServerError) {
				try {
					ErrorAnswer error = ErrorAnswer.fromJSON(serverAnswer);
					if (error.code >= 0)
					{
						handler.post(new Runnable() {
							@Override
							public void run() {
								showErrorPopUp(error.msg);
							}
						});
						return;
					}
				}catch (Exception e)
				{
					System.err.print(e.getStackTrace());
				}
			}
			handler.post(() -> {
                if (showPopUp)
                {
                    hideConnectingPopUp();
                }
                connectionResultNotifier.connectionComplete(serverAnswer);
            });
		} else if (responseCode == 500)
		{
			// The failure branches show a popup but never call the listener, so callers get no
			// callback on errors.
			handler.post(() -> showErrorPopUp("Erro Interno do Servidor"));
		}
		else
		{
			handler.post(() -> showErrorPopUp(Translator.s_errorConnection));
		}

	}
	
	private void showConnectingPopUp()
	{
		connectingPopUp = new PopUpUnskippableMessage(Translator.s_ConectandoAoServidor, Translator.s_ConectandoAoServidor);
		// The cast requires the activity to be a FragmentActivity.
		connectingPopUp.show(((FragmentActivity)activity).getSupportFragmentManager(), "");
	}
	
	private void hideConnectingPopUp()
	{
		if (connectingPopUp != null)
        connectingPopUp.dismiss();
	}

	private void showErrorPopUp(String errorMsg)
	{
		if (showPopUp)
		{
			hideConnectingPopUp();
		}

		PopUpOkButton popUp;
		// Failures while showing the error popup are caught and ignored.
		try {
			popUp = new PopUpOkButton("Error", errorMsg);
			popUp.show(((FragmentActivity) activity).getSupportFragmentManager(), "");
		} catch (Exception e)
		{

		}
	}

	public void setDontShowPopUp()
	{
		showPopUp = false;
	}

	public void setDontFilterServerError() {filterServerError = false;}

}
