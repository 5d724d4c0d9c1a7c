/*
 * Requests a URL with GET in the background and reads the Content-Length the server reports. On
 * the main thread it writes that size, in megabytes, into the tv_video_size text view inside the
 * given container. Any failure leaves the size at 0, and a size of 0 leaves the label unchanged.
 */
package app.browser;

import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.allstorystatussaver.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

/*
    Background task that reads the content length of a URL and shows it in MB
*/
public class FileSizeTask extends AsyncTask {

    public final LinearLayout container;

    public FileSizeTask(BrowserFragment.VimeoConfigTask task,LinearLayout container) {
        this.container = container;
    }

    @Override
    public Object doInBackground(Object[] params) {
        long size = 0;
        try {
            String url;
            HttpURLConnection urlConnection = null;
            URL requestUrl = null;

            // params must be a String array, and its first element is the URL to request.
            url = ((String[])params)[0];
            try {
                requestUrl = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // A malformed URL leaves requestUrl null. No request is made and the size stays 0.
            if (requestUrl != null ) {
                urlConnection = (HttpURLConnection) requestUrl.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.setReadTimeout(10000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.connect();
                int responseCode = urlConnection.getResponseCode();
                // Only an HTTP 200 response yields a size. Any other code disconnects and returns
                // 0.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // getContentLength returns an int, which is widened into the long result.
                    size = urlConnection.getContentLength();
                    urlConnection.disconnect();
                } else {
                    urlConnection.disconnect();
                }
            }
        } catch ( IOException e) {

            e.printStackTrace();
        }
        return size;
    }

    @Override
    public void onPostExecute(Object o) {
        long value = (long)o;
        // A value of 0 means the size is unknown or the request failed.
        if (value != 0) {
            DecimalFormat df = new DecimalFormat("00.00");
            // Bytes are divided by 1024*1024. For example, 5,242,880 bytes gives 5.0, which the
            // "00.00" pattern formats as "05.00", so the label reads "05.00MB".
            String size = df.format(((double) value / (1024 * 1024)));
            ((TextView) container.findViewById(R.id.tv_video_size)).setText(size + "MB");
            super.onPostExecute(value);
        }
    }
}
