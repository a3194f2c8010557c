/*
 * Declares the Retrofit interface through which the app talks to its server over HTTP. Each
 * suspend method stands for one request: annotations give the path, query string, form fields,
 * body or multipart parts, and Retrofit turns the reply into the model type the method returns.
 * Methods that return a body type throw on a non-2xx status. login instead returns
 * Response<ResponseBody>, so its caller can read the status and headers without an exception. Most
 * calls send ajax=1 by default. Several unrelated features share api/messages.php and are told
 * apart only by query parameters such as summary, notifications, with and action. syncStream polls
 * a live stream by sending the last comment id and gift time the client has seen.
 */
package com.miravel.app.data.remote

import com.miravel.app.data.model.AccountResponse
import com.miravel.app.data.model.BaseResponse
import com.miravel.app.data.model.CommentLikeRequest
import com.miravel.app.data.model.CommentLikeResponse
import com.miravel.app.data.model.CommentRequest
import com.miravel.app.data.model.CommentResponse
import com.miravel.app.data.model.ConversationResponse
import com.miravel.app.data.model.FollowRequest
import com.miravel.app.data.model.GiftResponse
import com.miravel.app.data.model.IdRequest
import com.miravel.app.data.model.IncrementViewerRequest
import com.miravel.app.data.model.LikeResponse
import com.miravel.app.data.model.LikeStreamRequest
import com.miravel.app.data.model.LiveCommentRequest
import com.miravel.app.data.model.LiveResponse
import com.miravel.app.data.model.MessageRequest
import com.miravel.app.data.model.MessageResponse
import com.miravel.app.data.model.NotificationResponse
import com.miravel.app.data.model.PaymentInitResponse
import com.miravel.app.data.model.PlaylistResponse
import com.miravel.app.data.model.ProfileResponse
import com.miravel.app.data.model.ReportRequest
import com.miravel.app.data.model.RewardsResponse
import com.miravel.app.data.model.SaveRequest
import com.miravel.app.data.model.SaveResponse
import com.miravel.app.data.model.SearchResponse
import com.miravel.app.data.model.SendGiftRequest
import com.miravel.app.data.model.StartLiveRequest
import com.miravel.app.data.model.StartLiveResponse
import com.miravel.app.data.model.StoryResponse
import com.miravel.app.data.model.StreamSyncResponse
import com.miravel.app.data.model.TagResponse
import com.miravel.app.data.model.TrackViewRequest
import com.miravel.app.data.model.UserSettings
import com.miravel.app.data.model.VideoDetailsResponse
import com.miravel.app.data.model.VideoIdRequest
import com.miravel.app.data.model.VideoResponse
import com.miravel.app.data.model.WalletResponse
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * MiraVel API service.
 */
interface ApiService {

    // ─────────────────────────────────────────────
    // AUTH
    // ─────────────────────────────────────────────

    /**
     * Fetch the login page.
     * GET /index.php?page=login
     */
    @GET("index.php?page=login")
    suspend fun getLoginPage(): ResponseBody

    /**
     * Login using username/password.
     * POST /index.php?page=login
     */
    @FormUrlEncoded
    @POST("index.php?page=login")
    suspend fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("accept_rules") acceptRules: String = "1",
        @Field("remember_me") rememberMe: String = "1",
        @Field("csrf") csrf: String = ""
    ): Response<ResponseBody>

    /**
     * Register a new account.
     * POST /index.php?page=register
     */
    @FormUrlEncoded
    @POST("index.php?page=register")
    suspend fun register(
        @Field("username") username: String,
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("confirm_password") passwordConfirm: String,
        @Field("gender") gender: String,
        @Field("first_name") firstName: String,
        @Field("last_name") lastName: String,
        @Field("accept_rules") acceptRules: Int = 1
    ): ResponseBody

    /**
     * Logout.
     * GET /index.php?page=logout
     */
    @GET("index.php?page=logout")
    suspend fun logout(): ResponseBody

    // ─────────────────────────────────────────────
    // VIDEOS
    // ─────────────────────────────────────────────

    /**
     * Fetch videos for a feed.
     * GET /api/load_more.php
     */
    @GET("api/load_more.php")
    suspend fun getVideos(
        @Query("page") page: Int,
        @Query("feed") feed: String = "foryou",
        @Query("limit") limit: Int = 10,
        @Query("user_id") userId: Int? = null,
        @Query("seed_video_id") seedVideoId: Int? = null,
        @Query("exclude_ids") excludeIds: String? = null, // e.g "10,11,15"
        @Query("ajax") ajax: Int = 1
    ): VideoResponse

    /**
     * Fetch details of a specific video by its slug.
     * GET /api/video.php
     */
    @GET("api/video.php")
    suspend fun getVideoDetails(
        @Query("slug") slug: String,
        @Query("video_id") videoId: Int? = null,
        @Query("ajax") ajax: Int = 1
    ): VideoDetailsResponse

    /**
     * Upload and publish a new video (multipart form).
     * POST /api/upload.php?mode=publish
     */
    @Multipart
    @POST("api/upload.php")
    suspend fun uploadVideo(
        @Query("mode") mode: String = "publish",
        @Part title: MultipartBody.Part,
        @Part description: MultipartBody.Part,
        @Part hashtags: MultipartBody.Part,
        @Part allowComments: MultipartBody.Part,
        @Part allowDownload: MultipartBody.Part,
        @Part video: MultipartBody.Part
    ): VideoResponse

    /**
     * Mirrors uploadVideo except for two things: mode defaults to "slideshow_publish", and the
     * media goes in as a list of parts instead of one video part. Retrofit adds each element of
     * images as its own part, in list order. An empty list produces a request with no image parts,
     * and this interface does not check for that. The form field name actually sent comes from each
     * MultipartBody.Part, not from these parameter names.
     */
    @Multipart
    @POST("api/upload.php")
    suspend fun uploadSlideshow(
        @Query("mode") mode: String = "slideshow_publish",
        @Part title: MultipartBody.Part,
        @Part description: MultipartBody.Part,
        @Part hashtags: MultipartBody.Part,
        @Part allowComments: MultipartBody.Part,
        @Part allowDownload: MultipartBody.Part,
        @Part images: List<MultipartBody.Part>
    ): VideoResponse

    /**
     * Delete video.
     * POST /api/video_delete.php
     */
    @POST("api/video_delete.php")
    suspend fun deleteVideo(@Body request: VideoIdRequest): BaseResponse

    // ─────────────────────────────────────────────
    // SEARCH
    // ─────────────────────────────────────────────

    /**
     * Global search.
     * GET /api/search.php
     */
    @GET("api/search.php")
    suspend fun search(
        @Query("q") query: String,
        @Query("tab") tab: String,
        @Query("filter_type") filterType: String? = null,
        @Query("sort_by") sortBy: String? = null,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("ajax") ajax: Int = 1
    ): SearchResponse

    /**
     * Fetch suggested users to follow.
     */
    @GET("api/search.php?tab=users&limit=5")
    suspend fun getSuggestedUsers(
        @Query("ajax") ajax: Int = 1
    ): SearchResponse

    /**
     * Fetch tags.
     * GET /api/tags.php
     */
    @GET("api/tags.php?action=list")
    suspend fun getTags(
        @Query("ajax") ajax: Int = 1
    ): TagResponse

    // ─────────────────────────────────────────────
    // INTERACTIONS
    // ─────────────────────────────────────────────

    /**
     * Toggle like.
     * POST /api/like.php
     */
    @FormUrlEncoded
    @POST("api/like.php")
    suspend fun toggleLike(
        @Field("video_id") videoId: Int,
        @Query("ajax") ajax: Int = 1
    ): LikeResponse

    /**
     * Toggle save.
     * POST /api/save.php
     */
    @POST("api/save.php")
    suspend fun toggleSave(
        @Body request: SaveRequest,
        @Query("ajax") ajax: Int = 1
    ): SaveResponse

    /**
     * Fetch comments of a video.
     * GET /api/comments.php
     */
    @GET("api/comments.php")
    suspend fun getComments(
        @Query("video_id") videoId: Int,
        @Query("ajax") ajax: Int = 1
    ): CommentResponse

    /**
     * Add a comment.
     * POST /api/comments.php
     */
    @POST("api/comments.php")
    suspend fun addComment(
        @Body request: CommentRequest,
        @Query("ajax") ajax: Int = 1
    ): CommentResponse

    /**
     * Toggle comment like.
     * POST /api/comment_like.php
     */
    @POST("api/comment_like.php")
    suspend fun toggleCommentLike(
        @Body request: CommentLikeRequest,
        @Query("ajax") ajax: Int = 1
    ): CommentLikeResponse

    /**
     * Track a video view.
     * POST /api/track_view.php
     */
    @POST("api/track_view.php")
    suspend fun trackView(
        @Body request: TrackViewRequest
    ): BaseResponse

    /**
     * Share video.
     * POST /api/share.php
     */
    @POST("api/share.php")
    suspend fun share(
        @Body request: VideoIdRequest
    ): BaseResponse

    /**
     * Report.
     * POST /api/report.php
     */
    @POST("api/report.php")
    suspend fun report(
        @Body request: ReportRequest
    ): BaseResponse

    /**
     * Not interested.
     * POST /api/not_interested.php
     */
    @POST("api/not_interested.php")
    suspend fun notInterested(
        @Body request: VideoIdRequest
    ): BaseResponse

    // ─────────────────────────────────────────────
    // SOCIAL / FOLLOWS
    // ─────────────────────────────────────────────

    /**
     * Toggle Follow/Unfollow a user.
     * POST /api/follow.php
     */
    @POST("api/follow.php")
    suspend fun toggleFollow(
        @Body request: FollowRequest,
        @Query("ajax") ajax: Int = 1
    ): BaseResponse

    /**
     * Block a user.
     * POST /api/block.php
     */
    @POST("api/block.php")
    suspend fun blockUser(
        @Body request: IdRequest
    ): BaseResponse

    // ─────────────────────────────────────────────
    // USERS & PROFILES
    // ─────────────────────────────────────────────

    /**
     * Fetch full user profile by username.
     * GET /api/profile.php
     */
    @GET("api/profile.php")
    suspend fun getOtherUserProfile(
        @Query("username") username: String,
        @Query("tab") tab: String = "videos",
        @Query("offset") offset: Int = 0,
        @Query("ajax") ajax: Int = 1,
        @Query("get_user") getUser: Int = 1
    ): ProfileResponse

    /**
     * Fetch current logged in user's profile & user payload.
     * GET /api/account.php
     */
    @GET("api/account.php")
    suspend fun getUserProfile(
        @Query("ajax") ajax: Int = 1
    ): AccountResponse

    /**
     * Update user profile details.
     * POST /api/settings.php
     */
    @FormUrlEncoded
    @POST("api/settings.php")
    suspend fun updateProfile(
        @Field("first_name") firstName: String,
        @Field("last_name") lastName: String,
        @Field("about") bio: String,
        @Field("city") city: String = "",
        @Field("age") age: Int = 0,
        @Field("settings_tab") tab: String = "account",
        @Query("ajax") ajax: Int = 1
    ): BaseResponse

    /**
     * Update any user settings.
     * POST /api/settings.php
     */
    @FormUrlEncoded
    @POST("api/settings.php")
    suspend fun updateSettings(
        @FieldMap body: Map<String, String>,
        @Query("ajax") ajax: Int = 1
    ): BaseResponse

    /**
     * Fetch current user settings.
     * GET /api/settings.php
     */
    @GET("api/settings.php")
    suspend fun getSettings(
        @Query("ajax") ajax: Int = 1
    ): UserSettings

    // ─────────────────────────────────────────────
    // CHATS & MESSAGES
    // ─────────────────────────────────────────────

    /**
     * Fetch chat conversations list.
     * GET /api/messages.php
     */
    @GET("api/messages.php")
    suspend fun getConversations(
        @Query("summary") summary: Int = 1,
        @Query("ajax") ajax: Int = 1
    ): ConversationResponse

    /**
     * Fetch stories.
     * GET /api/stories.php
     */
    @GET("api/stories.php?action=list")
    suspend fun getStories(
        @Query("ajax") ajax: Int = 1
    ): StoryResponse

    /**
     * Track story view.
     * POST /api/stories.php
     */
    @POST("api/stories.php?action=view")
    suspend fun trackStoryView(
        @Body request: IdRequest,
        @Query("ajax") ajax: Int = 1
    ): BaseResponse

    /**
     * Like a story.
     * POST /api/stories.php
     */
    @POST("api/stories.php?action=like")
    suspend fun toggleStoryLike(
        @Body request: VideoIdRequest,
        @Query("ajax") ajax: Int = 1
    ): BaseResponse

    // ─────────────────────────────────────────────
    // NOTIFICATIONS
    // ─────────────────────────────────────────────

    /**
     * Fetch notifications list.
     * GET /api/messages.php
     */
    @GET("api/messages.php")
    suspend fun getNotifications(
        @Query("notifications") notifications: Int = 1,
        @Query("ajax") ajax: Int = 1
    ): NotificationResponse

    /**
     * Mark a single notification as read.
     * POST /api/messages.php?action=notification_mark_read&id={id}&ajax=1
     */
    @POST("api/messages.php")
    suspend fun markNotificationRead(
        @Query("action") action: String = "notification_mark_read",
        @Query("id") notificationId: Int,
        @Query("ajax") ajax: Int = 1
    ): BaseResponse

    /**
     * Mark ALL notifications as read.
     * POST /api/messages.php?action=notifications_mark_read_all&ajax=1
     */
    @POST("api/messages.php")
    suspend fun markNotificationsRead(
        @Query("action") action: String = "notifications_mark_read_all",
        @Query("ajax") ajax: Int = 1
    ): BaseResponse

    // ─────────────────────────────────────────────
    // WALLET
    // ─────────────────────────────────────────────

    /**
     * Fetch wallet balance info.
     * GET /api/get_balance.php
     */
    @GET("api/get_balance.php")
    suspend fun getWalletInfo(
        @Query("ajax") ajax: Int = 1
    ): WalletResponse

    /**
     * Create a Verifone payment session.
     * POST /api/verifone_init.php
     */
    @POST("api/verifone_init.php")
    suspend fun initPayment(
        @Body params: Map<String, String>
    ): PaymentInitResponse

    // ─────────────────────────────────────────────
    // LIVE STREAMS
    // ─────────────────────────────────────────────

    @GET("api/live.php")
    suspend fun getLiveStreams(
        @Query("ajax") ajax: Int = 1
    ): LiveResponse

    /**
     * Sends a chat comment on a live stream. It posts to add_comment.php, not to the comments.php
     * endpoint that addComment uses for videos. The LiveCommentRequest is serialized as the
     * request body by the Retrofit instance's converter. Unlike most methods here, it has no ajax
     * parameter, so the URL carries no query string. The reply is read only as a BaseResponse.
     */
    @POST("api/add_comment.php")
    suspend fun addLiveComment(
        @Body request: LiveCommentRequest
    ): BaseResponse

    /**
     * Likes a live stream by posting a LikeStreamRequest body to like_stream.php. Unlike
     * toggleLike for videos, this is a JSON-style body rather than a form field, and no ajax flag
     * is added. The return type is the shared BaseResponse, so nothing here states whether the
     * call toggles the like or only adds one.
     */
    @POST("api/like_stream.php")
    suspend fun likeStream(
        @Body request: LikeStreamRequest
    ): BaseResponse

    /**
     * Opens a broadcast from the StartLiveRequest body. It is the only live call here that returns
     * its own model, StartLiveResponse, rather than BaseResponse. The stop call below takes no
     * stream id: its request is a bodyless POST with only ajax=1 in the query. So whatever
     * identifies the stream to stop is not sent as a parameter by this interface.
     */
    @POST("api/start_live.php")
    suspend fun startLive(
        @Body streamData: StartLiveRequest
    ): StartLiveResponse

    /**
     * Stops the current live stream. The request has no body and no identifier. For example, it
     * posts to api/stop_live.php?ajax=1 and reads a BaseResponse.
     */
    @POST("api/stop_live.php")
    suspend fun stopLive(
        @Query("ajax") ajax: Int = 1
    ): BaseResponse

    /**
     * Loads one chat thread from the same messages.php endpoint used for conversations and
     * notifications. The with parameter selects the other user. Retrofit leaves out query
     * parameters whose value is null, so afterId and unreadCounts are sent only when given. For
     * example, withId=42 and afterId=100 give api/messages.php?with=42&after_id=100&ajax=1.
     * Passing afterId lets a caller ask only for messages past the last one it already holds.
     */
    @GET("api/messages.php")
    suspend fun getChatMessages(
        @Query("with") withId: Int,
        @Query("after_id") afterId: Int? = null,
        @Query("unread_counts") unreadCounts: Int? = null,
        @Query("ajax") ajax: Int = 1
    ): MessageResponse

    /**
     * Posts a new chat message to messages.php as a MessageRequest body, with ajax=1 in the query.
     * It reads the reply as the same MessageResponse type that getChatMessages returns, so both
     * calls parse into one model. The recipient is whatever the MessageRequest carries; this
     * method adds no with parameter.
     */
    @POST("api/messages.php")
    suspend fun sendMessage(
        @Body request: MessageRequest,
        @Query("ajax") ajax: Int = 1
    ): MessageResponse

    /**
     * Marks a chat thread as read on the server. Unlike the notification read calls above, this
     * uses GET, not POST. For example, userId=42 gives
     * api/messages.php?action=sync_read&with=42&ajax=1. Because action has a default, callers
     * normally pass only userId. Overriding action would send a different command to the same
     * endpoint.
     */
    @GET("api/messages.php")
    suspend fun syncChatRead(
        @Query("action") action: String = "sync_read",
        @Query("with") userId: Int,
        @Query("ajax") ajax: Int = 1
    ): BaseResponse

    // ─────────────────────────────────────────────
    // GIFTS
    // ─────────────────────────────────────────────

    @GET("api/gifts.php")
    suspend fun getGifts(
        @Query("ajax") ajax: Int = 1
    ): GiftResponse

    /**
     * Sends a gift as a SendGiftRequest body, with ajax=1 in the query. The gifts that can be
     * chosen come from getGifts above, but this interface does not check that the request refers
     * to one of them. The outcome is read only as a BaseResponse, so no updated balance is parsed
     * here.
     */
    @POST("api/send_gift.php")
    suspend fun sendGift(
        @Body request: SendGiftRequest,
        @Query("ajax") ajax: Int = 1
    ): BaseResponse

    // ─────────────────────────────────────────────
    // PLAYLISTS
    // ─────────────────────────────────────────────

    @GET("api/playlist.php")
    suspend fun getPlaylists(
        @Query("ajax") ajax: Int = 1
    ): PlaylistResponse

    // ─────────────────────────────────────────────
    // REWARDS & HISTORY
    // ─────────────────────────────────────────────

    @GET("api/rewards.php")
    suspend fun getRewards(
        @Query("ajax") ajax: Int = 1
    ): RewardsResponse

    /**
     * Builds exactly the same request as getRewards: same path, same single ajax parameter and
     * same RewardsResponse type. Both calls therefore send api/rewards.php?ajax=1 and get back the
     * same data. Nothing in the request says whose rewards are wanted.
     */
    @GET("api/rewards.php")
    suspend fun getUserRewards(
        @Query("ajax") ajax: Int = 1
    ): RewardsResponse

    /**
     * Fetches viewing history and parses it into the same VideoResponse model as the feed call
     * getVideos. It sends no page, limit or offset, so each call asks for the same first result
     * set, for example api/history.php?ajax=1. How many items come back is left to the server.
     */
    @GET("api/history.php")
    suspend fun getHistory(
        @Query("ajax") ajax: Int = 1
    ): VideoResponse

    /**
     * Fetches saved videos into VideoResponse, the same model as history and the feeds. Like
     * getHistory, it has no paging parameters, so it always sends api/saved.php?ajax=1. Videos are
     * added to or removed from this list through toggleSave.
     */
    @GET("api/saved.php")
    suspend fun getSavedVideos(
        @Query("ajax") ajax: Int = 1
    ): VideoResponse

    // ─────────────────────────────────────────────
    // STREAM SYNC
    // ─────────────────────────────────────────────

    @GET("api/stream_sync.php")
    suspend fun syncStream(
        @Query("stream_id") streamId: String,
        @Query("last_comment_id") lastCommentId: Int,
        @Query("last_gift_time") lastGiftTime: Long,
        @Query("ajax") ajax: Int = 1
    ): StreamSyncResponse

    /**
     * Reports a new viewer of a live stream by posting an IncrementViewerRequest body to
     * increment_viewer.php. No ajax flag is added. Each call is a separate POST, so calling it
     * twice for one viewing sends two increments. The interface does nothing to remove duplicates.
     */
    @POST("api/increment_viewer.php")
    suspend fun incrementViewer(
        @Body request: IncrementViewerRequest
    ): BaseResponse

    // ─────────────────────────────────────────────
    // PROFILE ACTIONS
    // ─────────────────────────────────────────────

    @POST("api/profile_pin.php")
    suspend fun togglePin(
        @Body request: IdRequest
    ): BaseResponse

    // ─────────────────────────────────────────────
    // SUPPORT
    // ─────────────────────────────────────────────

    @FormUrlEncoded @POST("api/contact.php") suspend fun sendContactMessage(@Field("message") message: String): BaseResponse
}
