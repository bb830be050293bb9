/*
 * Coroutine block that finds where a URL redirects, without following it, and stores the absolute
 * target in the activity's pendingRedirect. invoke moves the work onto the IO dispatcher with
 * withContext.
 */
package tasks;

import com.momo.classeh.MainActivity;

import java.io.IOException;
import java.net.*;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class ResolveRedirect implements Function2<Object, Continuation, Object> {
    private final Function2<Object, Continuation, Object> block;

    public ResolveRedirect(String url, MainActivity activity) {
        block = (s, c) -> {
            try {
                HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
                // Keeps the 3xx response itself, so its Location header can be read instead of the
                // final page.
                http.setInstanceFollowRedirects(false);
                String location = http.getHeaderField("Location");
                if (location != null) activity.pendingRedirect = new URL(new URL(url), location).toString();
            } catch (IOException ignored) {
            }
            return Unit.INSTANCE;
        };
    }

    @Override
    public Object invoke(Object scope, Continuation continuation) {
        // Suspends the caller until the block finishes on an IO thread, keeping the network call
        // off the main thread.
        return BuildersKt.withContext(Dispatchers.getIO(), block, continuation);
    }
}
