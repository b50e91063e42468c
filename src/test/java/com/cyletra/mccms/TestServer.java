package com.cyletra.mccms;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyletra.mccms.data.local.AppDatabase;
import com.cyletra.mccms.data.local.UserEntity;
import com.cyletra.mccms.data.network.RetrofitClient;
import com.cyletra.mccms.data.repository.AdsConfigRepository;
import com.cyletra.mccms.data.repository.BooklistRepository;
import com.cyletra.mccms.data.repository.ComicCacheQuotaRepository;
import com.cyletra.mccms.data.repository.ComicRepository;
import com.cyletra.mccms.data.repository.PayRepository;
import com.cyletra.mccms.data.repository.QuanziRepository;
import com.cyletra.mccms.data.repository.StationMessageRepository;
import com.cyletra.mccms.data.repository.UserRepository;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import stubserver.ApiServer;

/**
 * Tests' helper: a fresh server replacement on a free port with the app's singletons reset to
 * reach it, and callbacks awaited on the main looper.
 */
public final class TestServer {

    private TestServer() {
    }

    public static ApiServer start() throws Exception {
        ApiServer server = new ApiServer().start(0);
        System.setProperty("mccms.api.url", "http://127.0.0.1:" + server.port() + "/");
        forgetSingletons();
        return server;
    }

    /**
     * Drops the app's shared instances, as a restart of the app would.
     */
    public static void forgetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{RetrofitClient.class, AppDatabase.class, UserRepository.class, ComicRepository.class,
                BooklistRepository.class, QuanziRepository.class, ComicCacheQuotaRepository.class, PayRepository.class,
                StationMessageRepository.class, AdsConfigRepository.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * Logs in through the app's UserRepository and gives the session.
     */
    public static UserEntity login(String tel, String pass) throws Exception {
        Result<UserEntity> result = new Result<>();
        UserRepository.getInstance().login(tel, pass, result);
        return result.await();
    }

    /**
     * A callback that records what it is given.
     */
    public static final class Result<T> implements UserRepository.DataCallback<T> {
        public T data;
        public String error;
        public boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onError(String message) {
            error = message;
            done = true;
        }

        /**
         * Runs the main looper until the callback has been called; then gives the data.
         */
        public T await() throws Exception {
            TestServer.await(() -> done);
            return data;
        }
    }

    /**
     * Pulls the layout to refresh, as a user's drag would: its spinner shows and its listener runs.
     */
    public static void pullToRefresh(SwipeRefreshLayout refresh) throws Exception {
        refresh.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    public interface Condition {
        boolean met() throws Exception;
    }

    public static void await(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
