/*
 * Collects the relative endpoint paths, as string constants, that request code joins to a Retrofit
 * base URL. None start with '/', so they resolve beneath the base URL's path. Segments in braces
 * such as {club_id} are placeholders a caller fills in before the request is sent. Several names
 * hold the same string, so one path can be reached under different names, and editing one copy
 * leaves the others unchanged.
 */
package com.pelbelio.news.mobile.base.network;

public class ApiConst {
    /**
     * 验证码
     */
    public static final String REQUEST_SMS_CODE = "common/request_sms_code";

    /**
     * 校验验证码
     */
    public static final String VERIFY_SMS_CODE = "common/verify_sms_code";

    /**
     * 登录
     */
    public static final String LOGOIN = "auth/login";
    /**
     * 注销登录
     */
    public static final String LOGOUT = "auth/logout";
    /**
     * 检查版本更新
     */
    public static final String CHECK_UPDATE = "common/client/upgrade";
    public static final String REGISTER_DEVICE = "auth/register_device";
    /**
     * 获取用户个人信息
     */
    public static final String GET_SELF_USER_INFO = "user/self";
    /**
     * Three-segment path. With a base URL ending in '/', it resolves to base +
     * band/firmwares/latest_version.
     */
    public static final String BLE_DEVICE_LAST_VERSION = "band/firmwares/latest_version";
    /**
     * 设备设置
     */
    public static final String BAND_SETTINGS = "band/settings";


    /**
     * 刷新 token
     */
    public static final String REFRESH_TOKEN = "auth/refresh_token";

    /**
     * 广告
     */
    public static final String GET_AD = "advertisements";

    /* 上传用户健康信息 */
    public static final String USER_DATA = "user_data";
    /* 上传用户健康信息 */
    public static final String USER_DATA_V2 = "user_data/upload_v2";
    /* 获取存在数据的日期列表 */
    public static final String USER_DATA_DAYS_DETAIL = "user_data/days_detail";
    /* 获取用户健康数据 */
    public static final String USER_DATA_DAILY = "user_data/daily";

    /* 上传用户睡眠信息 */
    public static final String USER_SLEEP_DATA = "sleep_data";

    /* 检测详情数据 */
    public static final String HEART_DATA = "heart_data";

    /**
     * 从后端获取该用户指定时间段内的统计数据（心率详情）
     */
    public static final String HEART_DATA_SUMMARY = "heart_data/summary";

    public static final String SLEEP_DATA_SUMMARY = "sleep_data/summary";

    /**
     * Takes two placeholders, so for club 7 and user 42 the path becomes club/7/members/42. The
     * prefix here is singular club/, while listing and creation use clubs/.
     */
    public static final String GET_CLUB_USER_INFO = "club/{club_id}/members/{user_id}";

    /**
     * Same string as CREATE_MATCH below, so both names address the matches collection.
     */
    public static final String GET_CLUB_MATCH_LIST = "matches";

    public static final String CREATE_MATCH = "matches";

    /**
     * Identical to UPDATE_MATCH, so both target a single match by {match_id}.
     */
    public static final String DELETE_MATCH = "matches/{match_id}";


    public static final String UPDATE_MATCH = "matches/{match_id}";

    /**
     * Sub-resource of one match, so {match_id} must be replaced, e.g. matches/5/icon.
     */
    public static final String UPDATE_MATCH_ICON = "matches/{match_id}/icon";


    public static final String GET_MY_CLUBS = "clubs/my";

    public static final String CLUB_CREATE = "clubs";

    /**
     * Single club by id. This prefix is shared by all the club/{club_id}/... paths below.
     */
    public static final String CLUB_BYID = "club/{club_id}";


    public static final String GET_CLUB_ADMINS = "club/{club_id}/admins";




    public static final String CLUB_VERIFY_INFO = "club/{club_id}/verify_info";

    public static final String CLUB_SEARCH = "clubs/search";

    public static final String CLUB_JOIN = "club/{club_id}/join";

    public static final String CLUB_LEAVE = "club/{club_id}/leave";

    public static final String CLUB_AVATAR = "club/{club_id}/icon";

    public static final String CLUB_DEPARTMENTS = "club/{club_id}/departments";

    public static final String CLUB_DEPARTMENT = "club/{club_id}/departments/{department_id}";


    /**
     * CLUB_MEMBERS and CLUB_MEMBERS_UPDATE hold the same string, so both resolve to
     * club/{club_id}/members.
     */
    public static final String CLUB_MEMBERS = "club/{club_id}/members";
    public static final String CLUB_MEMBERS_UPDATE = "club/{club_id}/members";


    /**
     * Only {club_id} appears in the path, so any selection of members has to be sent outside the
     * path.
     */
    public static final String CLUB_GET_MEMBER_INFO = "club/{club_id}/batch_get_members";

    public static final String CLUB_SEARCH_MEMBER = "club/{club_id}/search_members";


    public static final String CLUB_UPDATE_OWNER = "club/{club_id}/owner";

    public static final String CLUB_UPDATE_ROLE = "club/{club_id}/members/role";

    public static final String CLUB_SETTING = "club/{club_id}/settings";


    public static final String MATCH_TEAMS = "matches/{match_id}/teams";
    public static final String MATCH_MEMBERS = "matches/{match_id}/members";

    public static final String MATCH_MY_TEAM = "matches/{match_id}/my_team";

    /**
     * Two placeholders, match and user, e.g. matches/3/members/42 for match 3 and user 42.
     */
    public static final String MATCH_TEAM_MY_MEMBER = "matches/{match_id}/members/{user_id}";
    public static final String MATCH_GPS_RECORD_LIST = "matches/{match_id}/gps_routes";

    /**
     * Addresses one GPS route inside a match and needs both {match_id} and {route_id}.
     */
    public static final String MATCH_BY_ID = "matches/{match_id}/gps_routes/{route_id}";


    /**
     * Singular match/ prefix, unlike the matches/ paths above.
     */
    public static final String GET_MY_MATCH_LIST = "match/my";

    public static final String MY_PK_STATUS = "pk/my_stats";

    public static final String REQUEST_NEW_MATCH = "clubs/request_new_match";

    public static final String VIRTUAL_TEMPLATES = "virtual-route/templates";

    public static final String GET_USER_HEALTH_INFO = "health/reports/{user_id}";

    public static final String GET_USER_INFO = "users/{user_id}";

    public static final String GPS_MY_ROUTES = "gps/my_routes";
    /**
     * GPS_DELETE, GPS_DETAILE_BY_ID and GPS_UPDATE_BY_ID share the string gps/routes/{route_id}.
     */
    public static final String GPS_DELETE = "gps/routes/{route_id}";

    /**
     * {user_id} is a path segment, so a summary is requested per user, e.g. gps/summary/42.
     */
    public static final String GPS_SUMMARY = "gps/summary/{user_id}";

    public static final String GPS_ROUTES = "gps/routes";

    public static final String GPS_BEST_RECORD = "gps/best_records/{user_id}";

    public static final String GPS_DETAILE_BY_ID = "gps/routes/{route_id}";

    public static final String GPS_UPDATE_BY_ID = "gps/routes/{route_id}";

    public static final String RECOMMEND_COVERS = "match/recommend_covers";


    public static final String GET_RANKING_PERSION_LIST = "ranking/person";

    public static final String GET_RANKING_CLUB_LIST = "ranking/club";

    public static final String COMMON_UPLOAD_IMAGE = "common/upload_image";

    public static final String COMMON_CITIES = "common/cities";

    public static final String COMMON_INDUSTRIES = "common/industries";

    public static final String UPDATE_USER_AVATAR = "user/{user_id}/avatar";

    public static final String UPDATE_USER_MOBILE = "user/{user_id}/mobile";

    /**
     * Same path as GET_SELF_USER_INFO with no placeholder, unlike GET_USER_INFO, which needs
     * {user_id}.
     */
    public static final String GET_CURRENT_USER_INFO = "user/self";

    public static final String USER_BACK = "user/{user_id}/im_back";

    public static final String REQUEST_EXPORT = "matches/{match_id}/request_export";


    /**
     * Collection path; PKS_PKID below extends it with {pk_id} for a single entry.
     */
    public static final String PKS = "pks";

    public static final String PKS_PKID = "pks/{pk_id}";


    /**
     * Singular pk/ prefix, as with pk/stakes and pk/my_stats, unlike the plural pks/ entries.
     */
    public static final String PK_MY = "pk/my";

    public static final String PK_STAKES = "pk/stakes";


    /**
     * Per-entry action under pks/{pk_id}; PK_VOTE and PK_UP_HOT follow the same shape.
     */
    public static final String PK_ACK = "pks/{pk_id}/ack";

    public static final String PK_VOTE = "pks/{pk_id}/upvote";

    public static final String PK_UP_HOT = "pks/{pk_id}/up_hot_point";

    public static final String RANK_PERSON = "ranking/users/{user_id}";

    public static final String RANK_PRAISE = "ranking/dimensions_praise";

    public static final String RANKING_MY = "ranking/my";

    /**
     * Base of the board paths; the detail, category, tag, collection, support and oppose paths
     * below all extend board/articles.
     */
    public static final String GET_SPORTS_BAR_ARTICLES = "board/articles";

    /**
     * 获取体育吧文章详情
     */
    public static final String GET_SPORTS_BAR_ARTICLE_DETAIL = "board/articles/{article_id} ";


    /**
     * 获取体育吧文章分类 categories
     */
    public static final String GET_SPORTS_BAR_CATEGORIES = "board/articles/categories";

    /**
     * 获取体育吧推荐话题tags
     */
    public static final String GET_SPORTS_BAR_TAGS = "board/articles/recommend_tags";

    /**
     * 获取体育吧当前用户收藏的文章 /board/articles/collections/
     */
    public static final String GET_SPORTS_BAR_COLLECTIONS = "board/articles/collections/{user_id}";

    /**
     * 获取体育吧支持某文章
     */
    public static final String POST_SPORTS_BAR_SUPPORT = "board/articles/{article_id}/supports";
    /**
     * 获取体育吧反对某文章
     */
    public static final String POST_SPORTS_BAR_OPPOSE = "board/articles/{article_id}/opposes";

    /**
     * 获取体育吧收藏某文章
     */
    public static final String POST_SPORTS_BAR_COLLECTION = "board/articles/{article_id}/collections";

    /**
     * 用户分享事件
     */
    public static final String USER_SHARE = "common/events/user_share";

    /**
     * 获取评论列表 & 增加评论
     */
    public static final String GET_COMMENTS = "matches/{match_id}/comments";
    /**
     * Unlike GET_COMMENTS and DELETE_COMMENTS, this path carries no {match_id}, so any link to a
     * match must be sent outside the path.
     */
    public static final String ADD_COMMENTS = "comments";
    /**
     * Needs both {match_id} and {comment_id}, e.g. matches/5/comments/9.
     */
    public static final String DELETE_COMMENTS = "matches/{match_id}/comments/{comment_id}";

}
