/*
 * Wraps the app's comic data for its screens: network methods validate or clamp some arguments,
 * send one request through the Retrofit ApiService and answer through a
 * UserRepository.DataCallback, while the history methods call the local HistoryDao directly. Each
 * network response goes through the same check: onSuccess runs only when the HTTP call succeeded,
 * the body is non-null and its code equals 1; otherwise onError gets the server's msg, a fixed
 * text or the throwable's message. Categories, tags, home data and comic-list pages are first
 * looked up in AppPageCache under string keys with a time-to-live, and only results that pass each
 * method's null or empty test are stored. Calls that need a session read the current user from
 * UserRepository and send its id together with its token passed through TokenEncoder.
 */
package com.cyletra.mccms.data.repository;

import com.cyletra.mccms.App;
import com.cyletra.mccms.data.local.AppDatabase;
import com.cyletra.mccms.data.local.AppPageCache;
import com.cyletra.mccms.data.local.HistoryDao;
import com.cyletra.mccms.data.local.HistoryEntity;
import com.cyletra.mccms.data.local.UserEntity;
import com.cyletra.mccms.data.model.BaseResponse;
import com.cyletra.mccms.data.model.BookRequestListResponse;
import com.cyletra.mccms.data.model.Category;
import com.cyletra.mccms.data.model.CategoryListResponse;
import com.cyletra.mccms.data.model.Chapter;
import com.cyletra.mccms.data.model.ChapterListResponse;
import com.cyletra.mccms.data.model.Comic;
import com.cyletra.mccms.data.model.ComicDataResponse;
import com.cyletra.mccms.data.model.ComicInfoResponse;
import com.cyletra.mccms.data.model.Comment;
import com.cyletra.mccms.data.model.CommentAddResponse;
import com.cyletra.mccms.data.model.CommentListResponse;
import com.cyletra.mccms.data.model.CommentReplyListResponse;
import com.cyletra.mccms.data.model.CommentZanResponse;
import com.cyletra.mccms.data.model.HomeData;
import com.cyletra.mccms.data.model.ReadDataResponse;
import com.cyletra.mccms.data.model.TagGroup;
import com.cyletra.mccms.data.model.TagResponse;
import com.cyletra.mccms.data.network.ApiService;
import com.cyletra.mccms.data.network.RetrofitClient;
import com.cyletra.mccms.security.TokenEncoder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.gson.reflect.TypeToken;

/**
 * Usually reached through getInstance, which keeps one object in the static field; the constructor
 * is public, so any extra instance re-runs the ApiService and database lookups for itself.
 */
public class ComicRepository {
    /**
     * Filled by getInstance on its first call and reused by every later call.
     */
    public static ComicRepository instance;
    /**
     * Set once by the constructor; every network method in the class sends its request through
     * this.
     */
    public ApiService api;
    /**
     * Set once by the constructor from the app database; the five history methods at the end call
     * only this.
     */
    public HistoryDao historyDao;

    /**
     * Creates the repository only when the field is still null, so the first caller pays for the
     * constructor's Retrofit and database lookups and later callers get the same object.
     */
    public static ComicRepository getInstance() {
        if (instance == null) instance = new ComicRepository();
        return instance;
    }

    /**
     * App.getAppContext() must already return a usable context here, because the database is
     * opened from it before any method can run.
     */
    public ComicRepository() {
        api = RetrofitClient.getService();
        historyDao = AppDatabase.getDatabase(App.getAppContext()).historyDao();
    }

    /**
     * Serves the "categories" cache entry when it holds a non-empty list younger than 10 * 60 *
     * 1000 = 600,000 ms (ten minutes); otherwise it calls getCategories and refills the cache from
     * a good reply.
     */
    public void loadCategories(UserRepository.DataCallback<List<Category>> callback) {
        Type type = TypeToken.getParameterized(List.class, Category.class).getType();
        List<Category> cached = AppPageCache.get("categories", type, 10 * 60 * 1000L);
        // An empty cached list counts as a miss, so an empty answer is never served from cache and
        // the network is asked again.
        if (cached != null && !cached.isEmpty()) {
            callback.onSuccess(cached);
            return;
        }

        api.getCategories(50).enqueue(new Callback<CategoryListResponse>() {
            @Override
            public void onResponse(Call<CategoryListResponse> call, Response<CategoryListResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == 1) {
                        List<Category> list = response.body().getList();
                        // Only non-empty lists are stored, yet a null or empty list still reaches
                        // onSuccess, so callers must handle both.
                        if (list != null && !list.isEmpty()) {
                            AppPageCache.put("categories", list);
                        }
                        callback.onSuccess(list);
                    } else {
                        // On a non-1 code the server's msg is dropped in favour of this fixed
                        // text, unlike most other methods here.
                        callback.onError("Error loading categories");
                    }
                } else {
                    callback.onError("Network error");
                }
            }

            @Override
            public void onFailure(Call<CategoryListResponse> call, Throwable t) {
                // Throwable.getMessage() may return null, so onError can receive null here; only
                // loadComicList and loadHome substitute a fallback text.
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * Forwards comicId without checking it and with a fixed 0 as the second argument; nothing is
     * cached, so every call reaches the network.
     */
    public void loadChapterList(long comicId, UserRepository.DataCallback<List<Chapter>> callback) {
        api.getComicChapterList(comicId, 0).enqueue(new Callback<ChapterListResponse>() {
            @Override
            public void onResponse(Call<ChapterListResponse> call, Response<ChapterListResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == 1) {
                        callback.onSuccess(response.body().getList());
                    } else {
                        // A non-1 code passes the server's msg through as is, which may itself be
                        // null.
                        callback.onError(response.body().getMsg());
                    }
                } else {
                    callback.onError("Network error");
                }
            }

            @Override
            public void onFailure(Call<ChapterListResponse> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * Sends both ids unchecked and never caches, so every open of a comic refetches its details.
     */
    public void loadComicInfo(long comicId, long userId, UserRepository.DataCallback<Comic> callback) {
        api.getComicInfo(comicId, userId).enqueue(new Callback<ComicInfoResponse>() {
            @Override
            public void onResponse(Call<ComicInfoResponse> call, Response<ComicInfoResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == 1) {
                        callback.onSuccess(response.body().getComic());
                    } else {
                        callback.onError(response.body().getMsg());
                    }
                } else {
                    callback.onError("Network error");
                }
            }

            @Override
            public void onFailure(Call<ComicInfoResponse> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * Works without a session: a logged-out caller sends userId 0 and an empty authKey, a
     * logged-in one sends its id and encoded token. The whole response body, not just a list, goes
     * to onSuccess.
     */
    public void loadComments(long comicId, int page, int pageSize, UserRepository.DataCallback<CommentListResponse> callback) {
        // A non-positive comicId fails at once with the parameter-error text, before any user
        // lookup or request.
        if (comicId <= 0) {
            callback.onError("参数错误");
            return;
        }
        int safePage = page <= 0 ? 1 : page;
        // Out-of-range sizes fall back to 20 rather than being capped: pageSize 0 → 20, 150 → 20,
        // while 100 stays 100; page 0 or -2 becomes 1.
        int safePageSize = pageSize <= 0 || pageSize > 100 ? 20 : pageSize;
        UserEntity currentUser = UserRepository.getInstance().getCurrentUser();
        long userId = currentUser != null ? currentUser.id : 0L;
        // The token is encoded afresh on every call, so a changed login takes effect on the next
        // request.
        String authKey = currentUser != null ? TokenEncoder.encode(currentUser.token) : "";

        api.getComicComments(comicId, safePage, safePageSize, userId, authKey).enqueue(new Callback<CommentListResponse>() {
            @Override
            public void onResponse(Call<CommentListResponse> call, Response<CommentListResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == 1) {
                        callback.onSuccess(response.body());
                    } else {
                        callback.onError(response.body().getMsg());
                    }
                } else {
                    callback.onError("Network error");
                }
            }

            @Override
            public void onFailure(Call<CommentListResponse> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * Same flow and clamping as loadComments, but keyed by the parent comment id cid instead of a
     * comic id.
     */
    public void loadCommentReplies(long cid, int page, int pageSize, UserRepository.DataCallback<CommentReplyListResponse> callback) {
        if (cid <= 0) {
            callback.onError("参数错误");
            return;
        }
        int safePage = page <= 0 ? 1 : page;
        int safePageSize = pageSize <= 0 || pageSize > 100 ? 20 : pageSize;
        UserEntity currentUser = UserRepository.getInstance().getCurrentUser();
        long userId = currentUser != null ? currentUser.id : 0L;
        String authKey = currentUser != null ? TokenEncoder.encode(currentUser.token) : "";

        api.getCommentReplies(cid, safePage, safePageSize, userId, authKey).enqueue(new Callback<CommentReplyListResponse>() {
            @Override
            public void onResponse(Call<CommentReplyListResponse> call, Response<CommentReplyListResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == 1) {
                        callback.onSuccess(response.body());
                    } else {
                        callback.onError(response.body().getMsg());
                    }
                } else {
                    callback.onError("Network error");
                }
            }

            @Override
            public void onFailure(Call<CommentReplyListResponse> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * Checks run in a fixed order (comic id, then content, then login), so a blank comment from a
     * logged-out user reports the missing content first. Content is trimmed before sending, so "
     * hi " is posted as "hi".
     */
    public void addComment(long comicId, String content, UserRepository.DataCallback<Comment> callback) {
        if (comicId <= 0) {
            callback.onError("参数错误");
            return;
        }
        String safeContent = content == null ? "" : content.trim();
        if (safeContent.isEmpty()) {
            callback.onError("请输入内容");
            return;
        }
        UserEntity currentUser = UserRepository.getInstance().getCurrentUser();
        if (currentUser == null) {
            callback.onError("请先登录");
            return;
        }
        long userId = currentUser.id;
        String authKey = TokenEncoder.encode(currentUser.token);
        // The third and fourth arguments are the slots that addReplyComment fills with rootId and
        // parentId; here both are zero.
        api.addComicComment(comicId, 0L, 0L, 0L, safeContent, userId, authKey).enqueue(new Callback<CommentAddResponse>() {
            @Override
            public void onResponse(Call<CommentAddResponse> call, Response<CommentAddResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == 1) {
                        callback.onSuccess(response.body().getComment());
                    } else {
                        callback.onError(response.body().getMsg());
                    }
                } else {
                    callback.onError("Network error");
                }
            }

            @Override
            public void onFailure(Call<CommentAddResponse> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * Only rootId must be positive; parentId is not checked and is sent as given, including 0.
     * Trimming and login rules match addComment.
     */
    public void addReplyComment(long comicId, long rootId, long parentId, String content, UserRepository.DataCallback<Comment> callback) {
        if (comicId <= 0 || rootId <= 0) {
            callback.onError("参数错误");
            return;
        }
        String safeContent = content == null ? "" : content.trim();
        if (safeContent.isEmpty()) {
            callback.onError("请输入内容");
            return;
        }
        UserEntity currentUser = UserRepository.getInstance().getCurrentUser();
        if (currentUser == null) {
            callback.onError("请先登录");
            return;
        }
        long userId = currentUser.id;
        String authKey = TokenEncoder.encode(currentUser.token);
        // Uses the same endpoint as addComment, differing only in the rootId and parentId
        // arguments.
        api.addComicComment(comicId, 0L, rootId, parentId, safeContent, userId, authKey).enqueue(new Callback<CommentAddResponse>() {
            @Override
            public void onResponse(Call<CommentAddResponse> call, Response<CommentAddResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == 1) {
                        callback.onSuccess(response.body().getComment());
                    } else {
                        callback.onError(response.body().getMsg());
                    }
                } else {
                    callback.onError("Network error");
                }
            }

            @Override
            public void onFailure(Call<CommentAddResponse> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * Requires a logged-in user; zan is forwarded unchecked. A non-1 reply reports the fixed
     * failure text rather than the server's msg, and success hands over the whole response.
     */
    public void likeComment(long cid, int zan, UserRepository.DataCallback<CommentZanResponse> callback) {
        if (cid <= 0) {
            callback.onError("参数错误");
            return;
        }
        UserEntity currentUser = UserRepository.getInstance().getCurrentUser();
        if (currentUser == null) {
            callback.onError("请先登录");
            return;
        }
        long userId = currentUser.id;
        String authKey = TokenEncoder.encode(currentUser.token);
        api.zanComment(cid, zan, userId, authKey).enqueue(new Callback<CommentZanResponse>() {
            @Override
            public void onResponse(Call<CommentZanResponse> call, Response<CommentZanResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == 1) {
                        callback.onSuccess(response.body());
                    } else {
                        callback.onError("操作失败");
                    }
                } else {
                    callback.onError("Network error");
                }
            }

            @Override
            public void onFailure(Call<CommentZanResponse> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * Always sends zan 0; all checks and callbacks come from likeComment.
     */
    public void likeCommentDefault(long cid, UserRepository.DataCallback<CommentZanResponse> callback) {
        likeComment(cid, 0, callback);
    }

    /**
     * Null extra becomes "" and is trimmed, and an empty extra is allowed, unlike comment content;
     * reason is forwarded unchecked. On success the callback receives the server's msg as its
     * string.
     */
    public void reportComment(long cid, int reason, String extra, UserRepository.DataCallback<String> callback) {
        if (cid <= 0) {
            callback.onError("参数错误");
            return;
        }
        String safeExtra = extra == null ? "" : extra.trim();
        UserEntity currentUser = UserRepository.getInstance().getCurrentUser();
        if (currentUser == null) {
            callback.onError("请先登录");
            return;
        }
        long userId = currentUser.id;
        String authKey = TokenEncoder.encode(currentUser.token);
        api.reportComment(cid, reason, safeExtra, userId, authKey).enqueue(new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == 1) {
                        callback.onSuccess(response.body().getMsg());
                    } else {
                        callback.onError(response.body().getMsg());
                    }
                } else {
                    callback.onError("Network error");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * Same cache rules as loadCategories under the "tags" key (600,000 ms, empty counts as a
     * miss), but a non-1 code forwards the server's msg.
     */
    public void loadTags(UserRepository.DataCallback<List<TagGroup>> callback) {
        Type type = TypeToken.getParameterized(List.class, TagGroup.class).getType();
        List<TagGroup> cached = AppPageCache.get("tags", type, 10 * 60 * 1000L);
        if (cached != null && !cached.isEmpty()) {
            callback.onSuccess(cached);
            return;
        }

        api.getTags().enqueue(new Callback<TagResponse>() {
            @Override
            public void onResponse(Call<TagResponse> call, Response<TagResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == 1) {
                        List<TagGroup> list = response.body().getList();
                        if (list != null && !list.isEmpty()) {
                            AppPageCache.put("tags", list);
                        }
                        callback.onSuccess(list);
                    } else {
                        callback.onError(response.body().getMsg());
                    }
                } else {
                    callback.onError("Network error");
                }
            }

            @Override
            public void onFailure(Call<TagResponse> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * A null or blank keyword answers with a new empty list right away on the calling thread, and
     * no request is sent. Results are never cached.
     */
    public void searchComics(String keyword, int page, int pageSize, UserRepository.DataCallback<List<Comic>> callback) {
        String safeKeyword = keyword == null ? "" : keyword.trim();
        if (safeKeyword.isEmpty()) {
            callback.onSuccess(new ArrayList<>());
            return;
        }

        // Same clamping as the comment lists: page ≤ 0 → 1, pageSize outside 1..100 → 20.
        int safePage = page <= 0 ? 1 : page;
        int safePageSize = pageSize <= 0 || pageSize > 100 ? 20 : pageSize;
        // Search always sorts by this value; it is not one of isHitsSort's three values, which
        // only matters for cached lists.
        String sort = "hits";

        api.searchComics(safeKeyword, safePage, safePageSize, sort).enqueue(new Callback<ComicDataResponse>() {
            @Override
            public void onResponse(Call<ComicDataResponse> call, Response<ComicDataResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == 1) {
                        List<Comic> list = response.body().getComics();
                        callback.onSuccess(list);
                    } else {
                        callback.onError(response.body().getMsg());
                    }
                } else {
                    callback.onError("Network error");
                }
            }

            @Override
            public void onFailure(Call<ComicDataResponse> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * Looks up a cached page before calling getComicList; the cache key covers category, page,
     * sort, type and every filter, and for the three daily sorts also today's date.
     */
    public void loadComicList(int cid, int page, String sort, Map<String, String> filters, String type, UserRepository.DataCallback<List<Comic>> callback) {
        // A null filter map is replaced by an empty one, so the key and the request both see "no
        // filters".
        Map<String, String> safeFilters = filters != null ? filters : new HashMap<>();
        // Built from the raw sort; buildListCacheKey trims it again itself, so " yhits" and
        // "yhits" share one key.
        String listKey = buildListCacheKey(cid, page, sort, safeFilters, type);
        String safeSort = sort == null ? "" : sort.trim();
        // Daily sorts live until five minutes past local midnight: at 23:00, 3,600,000 + 300,000 =
        // 3,900,000 ms; every other sort lives 90,000 ms (90 seconds).
        long ttlMs = isHitsSort(safeSort) ? Math.max(90 * 1000L, getMillisUntilTomorrow() + 5 * 60 * 1000L) : 90 * 1000L;
        Type listType = TypeToken.getParameterized(List.class, Comic.class).getType();
        List<Comic> cachedList = AppPageCache.get(listKey, listType, ttlMs);
        // Only null is a miss here, so a cached empty page is served, unlike categories and tags.
        if (cachedList != null) {
            callback.onSuccess(cachedList);
            return;
        }

        // The request carries the raw, untrimmed sort, while the cache key and TTL use the trimmed
        // one.
        api.getComicList(cid, page, sort, safeFilters, type).enqueue(new Callback<ComicDataResponse>() {
            @Override
            public void onResponse(Call<ComicDataResponse> call, Response<ComicDataResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == 1) {
                        List<Comic> body = response.body().getComics();
                        // An empty list is stored and served later, but a null list is passed to
                        // onSuccess without being cached.
                        if (body != null) {
                            AppPageCache.put(listKey, body);
                        }
                        callback.onSuccess(body);
                    } else {
                        callback.onError(response.body().getMsg());
                    }
                } else {
                    callback.onError("Network error");
                }
            }

            @Override
            public void onFailure(Call<ComicDataResponse> call, Throwable t) {
                // Falls back to "Network error" when the throwable or its message is null, so
                // onError never receives null from this path.
                callback.onError(t != null && t.getMessage() != null ? t.getMessage() : "Network error");
            }
        });
    }

    /**
     * Delivers getData() as the list of image strings; a non-1 code reports a fixed text instead
     * of the server's msg, and nothing is cached.
     */
    public void loadChapterImages(long comicId, long chapterId, UserRepository.DataCallback<List<String>> callback) {
        api.getChapterImages(comicId, chapterId).enqueue(new Callback<ReadDataResponse>() {
            @Override
            public void onResponse(Call<ReadDataResponse> call, Response<ReadDataResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == 1) {
                        callback.onSuccess(response.body().getData());
                    } else {
                        callback.onError("Error loading chapter");
                    }
                } else {
                    callback.onError("Network error");
                }
            }

            @Override
            public void onFailure(Call<ReadDataResponse> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * Home data is cached once per calendar day: the date in the key makes the first call after
     * midnight a miss even when yesterday's entry has not yet expired.
     */
    public void loadHome(UserRepository.DataCallback<HomeData> callback) {
        String todayKey = getTodayDate();
        String cacheKey = "home_data:" + todayKey;
        // At 22:30 getMillisUntilTomorrow gives 5,400,000 ms, plus 300,000, so the entry lives
        // 5,700,000 ms, until 00:05.
        long ttlMs = Math.max(60 * 1000L, getMillisUntilTomorrow() + 5 * 60 * 1000L);
        HomeData cached = AppPageCache.get(cacheKey, HomeData.class, ttlMs);
        if (cached != null) {
            callback.onSuccess(cached);
            return;
        }

        api.getHomeData(6, 6).enqueue(new Callback<BaseResponse<HomeData>>() {
            @Override
            public void onResponse(Call<BaseResponse<HomeData>> call, Response<BaseResponse<HomeData>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == 1) {
                        HomeData data = response.body().getData();
                        // A null payload is not stored but is still handed to onSuccess, so
                        // callers must allow for null HomeData.
                        if (data != null) {
                            AppPageCache.put(cacheKey, data);
                        }
                        callback.onSuccess(data);
                    } else {
                        callback.onError(response.body().getMsg());
                    }
                } else {
                    callback.onError("Network error");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<HomeData>> call, Throwable t) {
                // Same null-safe fallback as loadComicList, so onError here always gets a non-null
                // message.
                callback.onError(t != null && t.getMessage() != null ? t.getMessage() : "Network error");
            }
        });
    }

    /**
     * Uses the default time zone's calendar. MONTH starts at 0, hence the +1, and neither month
     * nor day is zero-padded, so the same day always yields the same string, which both cache keys
     * depend on.
     */
    public final String getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Exact, case-sensitive match on three values; a null sort gives false because equals is
     * called on the literals. A true result adds the day suffix in buildListCacheKey and the long
     * TTL in loadComicList.
     */
    public final boolean isHitsSort(String sort) {
        return "yhits".equals(sort) || "shits".equals(sort) || "newwork".equals(sort);
    }

    /**
     * Example: cid 3, page 2, sort " new ", type null, filters {tag=b, area=a} gives
     * "comic_list:cid=3|page=2|sort=new|status=|area=a|tag=b". A null sort and "" give the same
     * key, as do a null type and "".
     */
    public final String buildListCacheKey(int cid, int page, String sort, Map<String, String> filters, String type) {
        StringBuilder builder = new StringBuilder();
        builder.append("comic_list:");
        builder.append("cid=").append(cid).append("|");
        builder.append("page=").append(page).append("|");
        String safeSort = sort == null ? "" : sort.trim();
        builder.append("sort=").append(safeSort).append("|");
        String safeType = type == null ? "" : type.trim();
        builder.append("status=").append(safeType);
        if (filters != null && !filters.isEmpty()) {
            // Copying into a TreeMap orders the filters by key, so the same filters added in any
            // order give one key and one cache entry.
            Map<String, String> sorted = new TreeMap<>(filters);
            for (Map.Entry<String, String> entry : sorted.entrySet()) {
                builder.append("|")
                        .append(entry.getKey())
                        .append("=")
                        .append(entry.getValue());
            }
        }
        // Daily sorts get today's date appended, so a ranking cached yesterday is never read under
        // today's key.
        if (isHitsSort(safeSort)) {
            builder.append("|day=").append(getTodayDate());
        }
        return builder.toString();
    }

    /**
     * Moves a copy of now to today's 00:00:00.000 and adds one day; at 22:30:00.000 the difference
     * is 90 minutes = 5,400,000 ms. Calendar.add rolls over month and year ends by itself.
     */
    public final long getMillisUntilTomorrow() {
        Calendar now = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // In the last minute before midnight the result is held at 60,000 ms, so callers never get
        // zero or a negative value.
        return Math.max(60 * 1000L, tomorrow.getTimeInMillis() - now.getTimeInMillis());
    }

    // Shelf / Bookshelf Logic
    public void loadBookshelf(long userId, String type, int page, int pageSize, UserRepository.DataCallback<List<Comic>> callback) {
        // Arguments are forwarded unchecked: type travels as user_token, so callers pass the
        // encoded token there.
        api.getBookshelf(userId, type, page, pageSize).enqueue(new Callback<ComicDataResponse>() {
             @Override
             public void onResponse(Call<ComicDataResponse> call, Response<ComicDataResponse> response) {
                 if (response.isSuccessful() && response.body() != null) {
                     if (response.body().getCode() == 1) {
                         // getComics() is passed through even when null, and nothing is cached, so
                         // every shelf view reaches the network.
                         callback.onSuccess(response.body().getComics());
                     } else {
                         callback.onError(response.body().getMsg());
                     }
                 } else {
                     callback.onError("Network error");
                 }
             }

             @Override
             public void onFailure(Call<ComicDataResponse> call, Throwable t) {
                 callback.onError(t.getMessage());
             }
        });
    }
    
    // Support adding to shelf with comic ID
    public void addToShelf(long comicId, long lastChapterId, String type, UserRepository.DataCallback<String> callback) {
        // The arguments travel by position: lastChapterId as user_id and type as user_token, so
        // callers pass the user's id and encoded token there.
        api.addToShelf(comicId, lastChapterId, type).enqueue(new Callback<BaseResponse<String>>() {
             @Override
             public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                 if (response.isSuccessful() && response.body() != null) {
                     if (response.body().getCode() == 1) {
                         // On success the server's msg, not a data payload, is what the callback
                         // receives.
                         callback.onSuccess(response.body().getMsg());
                     } else {
                         callback.onError(response.body().getMsg());
                     }
                 } else {
                     callback.onError("Network error");
                 }
             }

             @Override
             public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                 callback.onError(t.getMessage());
             }
        });
    }

    /**
     * idsJson is sent as the caller's string without parsing or checking; userId and type are
     * forwarded unchecked as well.
     */
    public void removeFromShelf(String idsJson, long userId, String type, UserRepository.DataCallback<String> callback) {
        api.removeFromShelf(idsJson, userId, type).enqueue(new Callback<BaseResponse<String>>() {
             @Override
             public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                 if (response.isSuccessful() && response.body() != null) {
                     if (response.body().getCode() == 1) {
                         callback.onSuccess(response.body().getMsg());
                     } else {
                         callback.onError(response.body().getMsg());
                     }
                 } else {
                     callback.onError("Network error");
                 }
             }

             @Override
             public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                 callback.onError(t.getMessage());
             }
        });
    }

    /**
     * Paging is clamped as in loadComments, but a session is required here; the check happens
     * before any request.
     */
    public void loadMyComments(int page, int pageSize, UserRepository.DataCallback<CommentListResponse> callback) {
        int safePage = page <= 0 ? 1 : page;
        int safePageSize = pageSize <= 0 || pageSize > 100 ? 20 : pageSize;
        UserEntity currentUser = UserRepository.getInstance().getCurrentUser();
        if (currentUser == null) {
            callback.onError("请先登录");
            return;
        }

        long userId = currentUser.id;
        String authKey = TokenEncoder.encode(currentUser.token);

        api.getMyComicComments(safePage, safePageSize, userId, authKey)
                .enqueue(new Callback<CommentListResponse>() {
                    @Override
                    public void onResponse(Call<CommentListResponse> call, Response<CommentListResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getCode() == 1) {
                                callback.onSuccess(response.body());
                            } else {
                                callback.onError(response.body().getMsg());
                            }
                        } else {
                            callback.onError("Network error");
                        }
                    }

                    @Override
                    public void onFailure(Call<CommentListResponse> call, Throwable t) {
                        callback.onError(t.getMessage());
                    }
                });
    }

    /**
     * Note the argument order for getMyBookRequests: user id and key come first and paging last,
     * the reverse of getMyComicComments; swapping them would send values in the wrong slots.
     */
    public void loadMyBookRequests(int page, int pageSize, UserRepository.DataCallback<BookRequestListResponse> callback) {
        int safePage = page <= 0 ? 1 : page;
        int safePageSize = pageSize <= 0 || pageSize > 100 ? 20 : pageSize;
        UserEntity currentUser = UserRepository.getInstance().getCurrentUser();
        if (currentUser == null) {
            callback.onError("请先登录");
            return;
        }

        long userId = currentUser.id;
        String authKey = TokenEncoder.encode(currentUser.token);

        api.getMyBookRequests(userId, authKey, safePage, safePageSize)
                .enqueue(new Callback<BookRequestListResponse>() {
                    @Override
                    public void onResponse(Call<BookRequestListResponse> call, Response<BookRequestListResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getCode() == 1) {
                                callback.onSuccess(response.body());
                            } else {
                                callback.onError(response.body().getMsg());
                            }
                        } else {
                            callback.onError("Network error");
                        }
                    }

                    @Override
                    public void onFailure(Call<BookRequestListResponse> call, Throwable t) {
                        callback.onError(t.getMessage());
                    }
                });
    }

    public void saveReadProgress(long comicId,
                                 String lastChapterTitle,
                                 long lastChapterId,
                                 long lastChapterNo,
                                 int chapterPage,
                                 int chapterPageNum,
                                 UserRepository.DataCallback<String> callback) {
        // The arguments travel by position: comicId as user_id, the title as user_token,
        // lastChapterId as the work id and lastChapterNo as the chapter id, so callers pass the
        // user's id, encoded token, comic id and chapter id there. A null title is sent as an
        // empty string; only the comic and chapter ids must be positive.
        String safeTitle = lastChapterTitle == null ? "" : lastChapterTitle;
        // Fails before any request; the two page numbers are never rejected.
        if (lastChapterId <= 0 || lastChapterNo <= 0) {
            callback.onError("参数错误");
            return;
        }
        // Negative page values are raised to 0 (e.g. -3 → 0); other values go as given, with no
        // upper bound and no check against each other.
        api.addReadProgress(comicId,
                safeTitle,
                lastChapterId,
                lastChapterNo,
                Math.max(0, chapterPage),
                Math.max(0, chapterPageNum))
                .enqueue(new Callback<BaseResponse<String>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getCode() == 1) {
                                callback.onSuccess(response.body().getMsg());
                            } else {
                                callback.onError(response.body().getMsg());
                            }
                        } else {
                            callback.onError("Network error");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                        callback.onError(t.getMessage());
                    }
                });
    }

    /**
     * The callback may be null, so callers can fire and forget: every path checks it before use.
     * Only comicId is validated; userId goes unchecked and a null type is sent as "".
     */
    public void markShelfOpened(long comicId, long userId, String type, UserRepository.DataCallback<String> callback) {
        if (comicId <= 0) {
            if (callback != null) {
                callback.onError("参数错误");
            }
            return;
        }
        String safeType = type == null ? "" : type;
        api.markShelfOpen(comicId, userId, safeType).enqueue(new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                // With no callback the reply is ignored entirely, whatever its status.
                if (callback == null) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == 1) {
                        callback.onSuccess(response.body().getMsg());
                    } else {
                        callback.onError(response.body().getMsg());
                    }
                } else {
                    callback.onError("Network error");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t.getMessage());
                }
            }
        });
    }

    /**
     * Calls the DAO directly on the caller's thread, with no callback or cache; what happens when
     * the comic already has a record depends on the DAO's insert.
     */
    public void addHistory(HistoryEntity history) {
        historyDao.insertHistory(history);
    }

    /**
     * Returns whatever the DAO finds for this comic id, synchronously, with no network call.
     */
    public HistoryEntity getHistory(long comicId) {
        return historyDao.getHistory(comicId);
    }

    /**
     * Reads the full history list from the DAO on the calling thread; ordering is whatever the DAO
     * query defines.
     */
    public List<HistoryEntity> getAllHistory() {
        return historyDao.getAllHistory();
    }

    /**
     * Removes every history record through the DAO; no cache entries in AppPageCache are touched.
     */
    public void clearHistory() {
        historyDao.clearHistory();
    }

    /**
     * Deletes the record for a single comic id; other comics' history stays.
     */
    public void deleteHistory(long comicId) {
        historyDao.deleteHistory(comicId);
    }
}
