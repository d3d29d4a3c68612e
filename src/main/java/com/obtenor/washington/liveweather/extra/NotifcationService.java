/*
 * Runs as a started service that gets one device location, fetches the current weather for it and
 * posts a notification. onStartCommand asks the location library for a fix once per service
 * instance. onLocationChanged hands the coordinates to an AsyncTask: its background step sends an
 * HTTP GET through the static HttpUtility, and its main-thread step parses the JSON with Gson. A
 * reply whose cod is "200" becomes a notification with id 1111, so each new post replaces the
 * previous one. The service stops itself after the parse attempt or when the location lookup
 * fails.
 */
package com.obtenor.washington.liveweather.extra;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.obtenor.washington.liveweather.FirstActivity;
import com.obtenor.washington.liveweather.R;
import com.obtenor.washington.liveweather.TempUnitConverter;
import com.obtenor.washington.liveweather.Utilitses;
import com.obtenor.washington.liveweather.fileuploadingoperation.HttpUtility;
import com.obtenor.washington.liveweather.models.SingleWeatherModel;
import com.yayandroid.locationmanager.base.LocationBaseService;
import com.yayandroid.locationmanager.configuration.Configurations;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;

import java.io.IOException;

public class NotifcationService extends LocationBaseService {

    /**
     * Keeps further start commands from requesting a location again while a lookup is still
     * pending. Only a new service instance starts with this flag false.
     */
    private boolean isLocationRequested = false;
    public static final String ACTION_PROCESS_CHANGED = "com.yayandroid.locationmanager.sample.service.PROCESS_CHANGED";
    public static final String ACTION_LOCATION_FAILED = "com.yayandroid.locationmanager.sample.service.LOCATION_FAILED";
    public static final String ACTION_LOCATION_CHANGED = "com.yayandroid.locationmanager.sample.service.LOCATION_CHANGED";

    public static final String EXTRA_PROCESS_TYPE = "ExtraProcessTypeField";
    public static final String EXTRA_FAIL_TYPE = "ExtraFailTypeField";
    public static final String EXTRA_LOCATION = "ExtraLocationField";

    String temp = "0",tempMax="0",tempMin="0";

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (!isLocationRequested) {
            isLocationRequested = true;
            getLocation();
        }
        // START_NOT_STICKY means that if the process is killed before stopSelf, the system does
        // not recreate the service, so the lookup in progress is dropped until the next explicit
        // start.
        return Service.START_NOT_STICKY;
    }

    private void GetSingleWeather(String lat, String lon) {
        // The request runs on an AsyncTask; onPostExecute posts the notification and then stops
        // the service, so it keeps the process alive until the answer is in.
        new GetData().execute(lat, lon);
    }

    @Override
    public void onLocationChanged(Location location) {
        // String.valueOf turns the coordinates into text that goes straight into the request URL,
        // e.g. 51.5 and -0.12 become "51.5" and "-0.12".
        GetSingleWeather(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
    }

    @Override
    public void onLocationFailed(int type) {
        // With no fix there is nothing to fetch, so the service ends here instead of waiting.
        stopSelf();
    }

    @Override
    public LocationConfiguration getLocationConfiguration() {
        return Configurations.silentConfiguration(false);
    }

    NotificationCompat.Builder mBuilder;

    /**
     * Before Honeycomb this posts a plain title and description with a back stack. From Honeycomb
     * on it fills the custom_notification layout. An empty weather list makes get(0) throw
     * IndexOutOfBoundsException, which the outer catch absorbs, so nothing is posted.
     */
    public void GenerateCustomNotification(Context context, SingleWeatherModel singleWeatherModel) {
        try {
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(Utilitses.capitalize(singleWeatherModel.getName()))
                        .setContentText(Utilitses.capitalize(singleWeatherModel.getWeather().get(0).getDescription()));

                Intent resultIntent = new Intent(context, FirstActivity.class);

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                // addParentStack puts FirstActivity's declared parent activities beneath it, so
                // pressing Back from the opened activity walks up the app's hierarchy.
                stackBuilder.addParentStack(FirstActivity.class);

                stackBuilder.addNextIntent(resultIntent);
                PendingIntent resultPendingIntent =
                        stackBuilder.getPendingIntent(
                                0,
                                PendingIntent.FLAG_UPDATE_CURRENT
                        );
                mBuilder.setContentIntent(resultPendingIntent);
                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(1111, mBuilder.build());

            } else {

                RemoteViews simpleContentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                simpleContentView.setImageViewResource(R.id.iv_weathericon, setWeatherIcon2(getApplicationContext(), singleWeatherModel.getWeather().get(0).getIcon()));

                Intent notificationIntent = new Intent(context, FirstActivity.class);
                // NEW_TASK together with CLEAR_TASK makes a tap open FirstActivity as the only
                // activity of a fresh task.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                        notificationIntent, 0);


                Notification notification = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(Utilitses.capitalize(singleWeatherModel.getName()))
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .build();

                // The custom RemoteViews is assigned after build(), so it replaces the standard
                // content view the builder produced, and the text set below is what the
                // notification shows.
                notification.contentView = simpleContentView;


                // intValue drops the fraction of the converted temperature rather than rounding
                // it, so 21.8 is shown as "21°c".
                String weather = TempUnitConverter.convertToCelsius(singleWeatherModel.getMain().getTemp()).intValue() + "\u00b0" + "c";

                notification.contentView.setTextViewText(R.id.tv_weather,weather);
                notification.contentView.setTextViewText(R.id.tv_city_name, Utilitses.capitalize(singleWeatherModel.getName()));
                notification.contentView.setTextViewText(R.id.tv_weather_type, Utilitses.capitalize(singleWeatherModel.getWeather().get(0).getDescription()));

                notificationManager.notify(1111, notification);
            }
        } catch (IndexOutOfBoundsException e) {

        }
    }


    /**
     * Looks up the drawable named lg_ plus the icon code at run time. getIdentifier returns 0 when
     * no drawable by that name exists.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int setWeatherIcon2(Context mContext, String bgname) {

        String filename = "lg_" + bgname;
        int resdID = mContext.getResources().getIdentifier(filename, "drawable", mContext.getPackageName());
        return resdID;

    }


    /**
     * Resolves the same lg_ drawable name as setWeatherIcon2, but decodes it into a Bitmap through
     * the service's own resources.
     */
    public Bitmap setIcon(Context mContext, String bgname) {
        String filename = "lg_" + bgname;
        int resdID = mContext.getResources().getIdentifier(filename, "drawable", mContext.getPackageName());
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), resdID);
        return largeIcon;
    }

    private class GetData extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            try {

                String url = "https://api.openweathermap.org/data/2.5/weather?lat=" + params[0] + "&lon=" + params[1] + "&cnt=10&appid=YOUR_OPENWEATHERMAP_API_KEY";
                HttpUtility.sendGetRequest(url);
                response = HttpUtility.readSingleLineRespone();

            } catch (IOException ex) {
                Log.e("TAG", "doInBackground:exxx " + ex);
                ex.printStackTrace();
            }
            // disconnect runs after both success and IOException. On failure the returned response
            // stays null.
            HttpUtility.disconnect();

            // Result you're sending back to onPostExecute
            return response;
        }

        protected void onPostExecute(final String res) {

            Log.e("Option Response", "" + res);
            try {
                Gson gson = new Gson();

                // A null response makes new String(res) throw NullPointerException; the catch
                // below logs it, so failed requests also reach stopSelf.
                SingleWeatherModel singleWeatherInfo = gson.fromJson(new String(res), SingleWeatherModel.class);

                // cod is compared as text. Any other code posts nothing, and a missing code throws
                // here and lands in the catch.
                if (singleWeatherInfo.getCod().equalsIgnoreCase("200")) {
                    GenerateCustomNotification(getApplicationContext(), singleWeatherInfo);
                }
            } catch (Exception e) {
                Log.e("TAG", "onSuccess: Exception " + e);
            }
            // Runs whether or not a notification was posted, so the service ends after this single
            // request.
            stopSelf();

        }
    }

}
