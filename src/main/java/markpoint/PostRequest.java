package markpoint;

/**
 * Posts the URL's query as a form body to the URL without it, off the main thread, and logs the
 * answer.
 */
public class PostRequest {

    public void Post(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int query = url.indexOf('?');
                if (query < 0) {
                    GetRequest.Send(url, "");
                } else {
                    GetRequest.Send(url.substring(0, query), url.substring(query + 1));
                }
            }
        }).start();
    }
}
