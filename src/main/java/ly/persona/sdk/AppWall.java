/*
 * Keeps one AppWall per placement id and loads it in the background. loadAd checks preconditions,
 * then a TaskRunner task checks the network and fetches the app wall entity through RestClient.
 * The task then posts three runnables to the main thread in order: onLoadStarted, then onLoaded or
 * onAdError depending on isLoaded, then openAppWall. Loading therefore also opens AppWallActivity
 * whenever the checks in openAppWall pass. The entity's id and name back getEntityId and
 * getEntityName, and both are null until a fetch succeeds.
 */
package ly.persona.sdk;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ly.persona.sdk.listeners.AppWallListener;
import ly.persona.sdk.model.SdkError;
import ly.persona.sdk.utils.TaskRunner;

/**
 * App wall ad. Use it to show app wall to user.
 */
public class AppWall extends BaseAd<AppWall, AppWallListener> {

    /**
     * Shared by every thread that calls getInstance; a null placement id is stored under the empty
     * string.
     */
    private static final Map<String, AppWall> instances = new ConcurrentHashMap<String, AppWall>();
    protected AppWallEntity entity;

    public static AppWall getInstance(String placementId) {

        if (placementId == null)
            placementId = "";

        // The first lookup runs without the lock. The second lookup, under the class lock, makes
        // two threads asking for the same new id get a single instance. getInstance(null) and
        // getInstance("") return the same object.
        AppWall appWall = instances.containsKey(placementId) ? instances.get(placementId) : null;

        if (appWall == null)
            synchronized (AppWall.class) {

                appWall = instances.containsKey(placementId) ? instances.get(placementId) : null;

                if (appWall == null) {
                    appWall = new AppWall();
                    appWall.setPlacementId(placementId);

                    instances.put(placementId, appWall);
                }
            }

        return appWall;
    }

    protected AppWall() {
        super();
    }

    /**
     * The first failing check reports its error and stops: code 1 for an uninitialized SDK or an
     * empty placement id, code 5 while loading or after showing. The task is enqueued only when
     * every check passes.
     */
    @Override
    protected void loadAd() {

        // perform validation
        if (!Sdk.isInitialized())
            reportError(SdkError.create(1, "You should initialize sdk first."));
        else if (TextUtils.isEmpty(getPlacementId()))
            reportError(SdkError.create(1, "placementId should not be empty."));
        else if (isLoading())
            reportError(SdkError.create(5, "This ad is loading now, please wait some while"));
        else if (isShown())
            reportError(SdkError.create(5, "Advertise already has been showed"));
        else
            TaskRunner.enqueue(new TaskRunner.Task("APP_WALL", 0, "") {

                @Override
                public void execute() {
                    try {
                        // Network and SdkCore state are checked again on the worker thread,
                        // because they can change between enqueueing and execution.
                        if (RestClient.isNetworkAvailable(Sdk.getContext())) {
                            if (!SdkCore.getInstance().isInitialized()) {
                                reportError(SdkError.create(1, "You should initialize sdk first."));
                            } else {
                                // Listener calls are posted to the main looper, so listeners run
                                // on the UI thread. Each runnable reads the listener only when it
                                // runs.
                                final Handler handler = new Handler(Looper.getMainLooper());

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppWallListener listener = getListener();
                                        if (listener != null)
                                            listener.onLoadStarted();
                                    }
                                });

                                // load entity
                                cacheAppWall();

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // isLoaded is read when this runs on the main thread,
                                        // after cacheAppWall has returned on the worker thread. A
                                        // null listener gets neither outcome.
                                        AppWallListener listener = getListener();
                                        if (listener != null) {
                                            if (isLoaded())
                                                listener.onLoaded();
                                            else
                                                listener.onAdError(
                                                        new RuntimeException("No ads available now"));
                                        }
                                    }
                                });

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Posted whatever the load outcome. openAppWall repeats
                                        // its own checks and reports an error instead of starting
                                        // the activity when one fails.
                                        openAppWall();
                                    }
                                });
                            }
                        } else
                            reportError(SdkError.create(3, "No network"));
                    } catch (Throwable e) {
                        reportError(SdkError.create(2, "loadAd", e));
                    }
                }

            });
    }

    /**
     * Fetches the app wall entity from server.
     */
    private void cacheAppWall() {
        // The hooks share the entity field. onStart sets the loading flag and clears entity, and
        // needsLoading asks for a fetch only while entity is null. load fetches the entity, and
        // onFinished clears loading and marks the wall loaded exactly when entity is non-null.
        new CacheTask<AppWallEntity>() {

            @Override
            boolean needsLoading() {
                return entity == null;
            }

            @Override
            void load() {
                // Null when the placement id is empty or the request fails, which leaves the wall
                // not loaded.
                entity = SdkCore.getInstance().restClient.fetchAppWall(getPlacementId());

                String logMsg = entity == null ? "AppWall is empty" : "Got AppWall entity";
                log(logMsg);

            }

            @Override
            void onFinished() {
                setLoading(false);
                setLoaded(entity != null);

                String logMsg = isLoaded() ? "AppWall caching is finished"
                        : "AppWall caching failed";
                log(logMsg);
            }

            @Override
            void onStart() {
                setLoading(true);
                entity = null;
            }

        }.start(3);
    }

    /**
     * Checks, in order, the network (code 3), the placement id (1), the shown state (5) and
     * availability (4). Only when all pass does it start AppWallActivity, with the placement id
     * under the extra "AppWallAd". FLAG_ACTIVITY_NEW_TASK is added because the activity is started
     * from Sdk.getContext() rather than from an Activity.
     */
    private void openAppWall() {

        // no network?
        if (!RestClient.isNetworkAvailable(Sdk.getContext())) {
            reportError(SdkError.create(3, "No network"));
        } else if (TextUtils.isEmpty(getPlacementId()))
            reportError(SdkError.create(1, "placementId should not be empty."));
        else if (isShown())
            reportError(SdkError.create(5, "Advertise already has been showed"));
        else if (!isAvailable())
            reportError(SdkError.create(4, "No ads available now"));
        else {

            // show
            final Intent intent = new Intent(Sdk.getContext(), AppWallActivity.class);

            // flags
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // extra
            intent.putExtra("AppWallAd", getPlacementId());

            Logger.debug("Starting AppWall activity");
            Sdk.getContext().startActivity(intent);
        }
    }

    @Override
    final String getEntityName() {
        return entity == null ? null : entity.name;
    }

    @Override
    public void reload() {
        // Goes through the same checks as loadAd, so reloading while a load runs or after the wall
        // was shown reports error 5.
        loadAd();
    }

    @Override
    public boolean isAvailable() {
        // Adds a non-empty placement id to the base availability; openAppWall reports error 4 when
        // this is false.
        return super.isAvailable() && !TextUtils.isEmpty(getPlacementId());
    }

    @Override
    String getEntityId() {
        return entity == null ? null : entity.id;
    }

}
