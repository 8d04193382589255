/*
 * Builds the server endpoint URLs as public string constants, each made by joining a domain, a
 * fixed base path and an endpoint path. The domain is read from the live.domain system property
 * when the class is first loaded, with a built-in default when the property is unset.
 * getBaseNetURl joins domain and base, and every URL constant appends its own path to that result
 * during class initialisation, so the URLs stay fixed for the life of the process. Field order
 * matters because the URL constants depend on DOMAIN already holding its value.
 */
package com.live.appconstant;

/**
 * Every member is static, so there is no instance state; all URL values are computed once, top to
 * bottom, the first time any member of the class is used.
 */
public class NET_URL {
    // live.domain points the app at another server, such as the stand-in on loopback
    private static final String DOMAIN = System.getProperty("live.domain", "http://203.0.113.10:8083/");

    /**
     * A compile-time constant, so unlike DOMAIN it is inlined where it is read and can never be
     * seen unset during initialisation. It has no leading slash and keeps its trailing one, so
     * endpoint paths are appended straight after it.
     */
    private static final String BASE = "live-edu/";

    /**
     * Concatenates on every call and does no slash checking. With no property set it returns the
     * default domain followed by "live-edu/"; whatever string DOMAIN holds, including a missing
     * trailing slash, is passed through as is.
     */
    public static String getBaseNetURl() {
        return DOMAIN + BASE;
    }

    /**
     * Evaluated once during class initialisation: the base URL plus "app/member/login". Like every
     * endpoint path here it has no leading slash, because the base already ends in one; adding a
     * slash would produce a double slash in the URL.
     */
    public static final String USER_LOGIN = getBaseNetURl() + "app/member/login";

    /**
     * One of three login endpoints; USER_LOGIN, PHONE_LOGIN and WX_LOGIN share the app/member/
     * prefix and differ only in their last segment.
     */
    public static final String PHONE_LOGIN = getBaseNetURl() + "app/member/quickLogin";

    public static final String WX_LOGIN = getBaseNetURl() + "app/member/wechatLogin";

    public static final String USER_REGISTER = getBaseNetURl() + "app/member/regist";

    public static final String VERIFY_GETCODE = getBaseNetURl() + "app/verify/getCode";//验证码

    /**
     * Not the same endpoint as BIND_PHONE, which targets app/member/updateTel; the names are close
     * but the paths differ.
     */
    public static final String BIND_PHONE_NUMBER = getBaseNetURl() + "app/member/bindUserTelByOpenid";//微信登录绑定手机号

    public static final String USER_INFO = getBaseNetURl() + "app/member/info";//查询用户信息

    public static final String USER_CHANGE_NAME = getBaseNetURl() + "app/member/update";//修改昵称

    public static final String GET_ADDRESS_INFO = getBaseNetURl() + "app/base_region/base";//获取地址列表信息

    public static final String GET_QINIU = getBaseNetURl() + "app/file/getQiNiuToken";//获取七牛token

    public static final String GET_WALLET_INFO = getBaseNetURl() + "app/member-account/getInfo";//查询钱包信息

    /**
     * The income path spells income-record with a hyphen, while the withdrawal path below spells
     * withdraw_record with an underscore. Each string is sent exactly as written, so copy segment
     * spelling exactly when adding or editing paths.
     */
    public static final String GET_ACCOUNT_INLIST = getBaseNetURl() + "app/income-record/inlist";//获取打赏收益

    public static final String GET_ACCOUNT_OUTLIST = getBaseNetURl() + "app/withdraw_record/list";//获取提现明细

    /**
     * Resolves to the same URL as SHARE_URL, since both append app/getShareUrl. They are separate
     * strings, so editing the path of one leaves the other unchanged.
     */
    public static final String GET_INVITE_URL = getBaseNetURl() + "app/getShareUrl";//获取分享链接

    public static final String CHANGE_PWD = getBaseNetURl() + "app/member/pwd";//设置密码

    public static final String FORGET_PWD = getBaseNetURl() + "app/member/repwd";//忘记密码

    public static final String GET_VIP_LIST = getBaseNetURl() + "app/vip_setting/lineList";//获取vip列表

    public static final String GET_LIVE_INFO = getBaseNetURl() + "app/live/getLive";//首页获取live信息

    public static final String GET_LIVE_LIST = getBaseNetURl() + "app/live/getLiveList";//直播列表

    public static final String GET_COURSE_LIST = getBaseNetURl() + "app/course/sort/sortResult";//获取课程分类结果

    public static final String DO_CHANGE_AVATAR = getBaseNetURl() + "app/member/updateavatar";//修改头像

    public static final String POST_APPLY_LECTOR = getBaseNetURl() + "app/lector/addLector";//申请讲师

    /**
     * Written in mixed case, unlike the other constants, so a search for an all-capitals name will
     * not find it.
     */
    public static final String AddMoving = getBaseNetURl() + "app/lector-moving/addLectorMoving";//讲师添加动态

    public static final String GET_LECTOR_MOVING = getBaseNetURl() + "app/lector-moving/list";//获取讲师动态

    public static final String GET_MY_MOVING = getBaseNetURl() + "app/getUserDynamicPost";//获取我参与的动态

    public static final String HOME_BANNER = getBaseNetURl() + "app/carousel-ad/url";

    public static final String LOGING_OUT = getBaseNetURl() + "app/member/loginOut";

    public static final String SEND_RED_PACK = getBaseNetURl() + "app/redmanage/luckRed";

    public static final String START_LIVE = getBaseNetURl() + "app/live/start";

    public static final String LECTOR_INFO = getBaseNetURl() + "app/lector/info";

    public static final String OVER_LIVE = getBaseNetURl() + "app/live/stop";

    public static final String LIVE_COURSE_LIST = getBaseNetURl() + "app/course/listCourse";

    public static final String LIVE_SEC_COURSE_LIST = getBaseNetURl() + "app/course-node/nodeList";

    public static final String COURSE_PRICE_LIVE = getBaseNetURl() + "app/course/pricePage";

    /**
     * Holds the same URL as GIFT_LIST further down, since both end in app/gift/giftList. Changing
     * one path does not change the other.
     */
    public static final String LIVE_GIFT_LIST = getBaseNetURl() + "app/gift/giftList";

    /**
     * Targets app/member/updateTel, whereas BIND_PHONE_NUMBER targets
     * app/member/bindUserTelByOpenid.
     */
    public static final String BIND_PHONE = getBaseNetURl() + "app/member/updateTel";

    public static final String COURSE_INFO_LIST = getBaseNetURl() + "app/course/list";

    public static final String LECTOR_INFO_LIST = getBaseNetURl() + "app/lector/infoList";

    public static final String LECTOR_RECORD_LIST = getBaseNetURl() + "app/live-record/list";

    public static final String RED_ROB = getBaseNetURl() + "app/red-detail/saveRed";

    /**
     * APPLY_PROXY_DO uses the app/agent/ prefix, while APPLY_PROXY on the next constant uses
     * app/proxy/. The two names pair up, but their paths sit under different prefixes.
     */
    public static final String APPLY_PROXY_DO = getBaseNetURl() + "app/agent/addAgent";

    public static final String APPLY_PROXY = getBaseNetURl() + "app/proxy/applyProxy";

    public static final String COURSE_BUY = getBaseNetURl() + "app/course-order/addCourseOder";

    public static final String COMMENT_SEND = getBaseNetURl() + "app/comment/addComment";

    public static final String GET_IS_COMMENT_FOR_VIDEO = getBaseNetURl() + "app/comment/getIsCommentForVideo";

    public static final String COMMENT_LIST = getBaseNetURl() + "app/comment/queryPage";

    public static final String ORDER_LIST = getBaseNetURl() + "app/course-order/order";

    /**
     * Not the same as SEARCH_COURSE, which targets app/wtCourse/searchCourse; this one targets
     * app/course/search.
     */
    public static final String SEACH_COURSE = getBaseNetURl() + "app/course/search";

    public static final String MOVING_ADD_TALK = getBaseNetURl() + "app/dynamic-comment/addComment";

    public static final String MOVING_ADD_LIKE = getBaseNetURl() + "app/lector-moving/addNum";

    public static final String MOVING_COMMENT_KUST = getBaseNetURl() + "app/dynamic-comment/dyList";

    public static final String COURSE_CASUAL = getBaseNetURl() + "app/live/random";

    public static final String COURSE_RECOMMEND = getBaseNetURl() + "app/live/recommend";

    public static final String USER_DRAW_ACCOUNT = getBaseNetURl() + "app/member-account/updateAccount";

    public static final String GIFT_LIST = getBaseNetURl() + "app/gift/giftList";

    public static final String GIFT_SEND = getBaseNetURl() + "app/live-gift/giftLive";

    /**
     * Its path starts with alipay/ rather than app/, but it still sits under the shared base and
     * domain. CREATE_ORDER is a different endpoint, app/member-account/rechargeAccount, despite
     * the near-identical name.
     */
    public static final String CREAT_ORDER = getBaseNetURl() + "alipay/createOrder";

    public static final String COURSE_DISCOVER_LIST = getBaseNetURl() + "app/course-node/queryPage";

    public static final String START_INFO = getBaseNetURl() + "app/start-ad/start";

    public static final String RED_INFO = getBaseNetURl() + "app/redmanage/redList";

    public static final String COURSE_INFO = getBaseNetURl() + "app/course/info";

    public static final String COURSE_RECOMMEND_LIST = getBaseNetURl() + "app/live/recommendOfPage";

    public static final String COURSE_COMMENT_SCORE = getBaseNetURl() + "app/comment/avgNum";

    public static final String COURSE_START_INFO = getBaseNetURl() + "app/course/getCourse";

    public static final String COURSE_SET_STATUS = getBaseNetURl() + "app/course-order/updateCourseOrder";

    public static final String BIND_RECOMMEND =  getBaseNetURl() + "app/member/updateRecommend";

    public static final String GET_SERVICE_INFO =  getBaseNetURl() + "app/customer-service/serviceInfo";

    public static final String GET_SERVICE_WELCOME =  getBaseNetURl() + "app/getWelcome";

    /**
     * Targets app/vip_setting/buyVip. BUY_VIP targets buyVip2 under the same prefix, so tell the
     * two apart by path, not by name.
     */
    public static final String DO_BUY_VIP =  getBaseNetURl() + "app/vip_setting/buyVip";

    public static final String GET_CUSTOM =  getBaseNetURl() + "app/customer-service/customerStatus";

    public static final String CHANGE_CUSTOM_WOKING =  getBaseNetURl() + "app/customer-service/upWorking";

    public static final String CUSTOM_DEDUCTED =  getBaseNetURl() + "app/member-account/deducted";

    public static final String REPORT_LIST =  getBaseNetURl() + "app/report-type/typeList";

    /**
     * One of the few paths under web/ rather than app/; EXCHANGE_VIP is another. Both still take
     * the same domain and base, so a change of live.domain moves them along with the rest.
     */
    public static final String DO_REPORT =  getBaseNetURl() + "web/report-live/addList";

    public static final String CHANGE_MOVING_STATUS =  getBaseNetURl() + "app/lector-moving/upList";

    /**
     * Equal in value to GET_INVITE_URL.
     */
    public static final String SHARE_URL =  getBaseNetURl() + "app/getShareUrl";

    public static final String CHANGE_LECTOR =  getBaseNetURl() + "app/member/getmember";

    public static final String EXCHANGE_VIP =  getBaseNetURl() + "web/vipExchangeCode/upVipCode";

    /**
     * From here on, the course endpoints mostly sit under app/wtCourse/. The earlier course
     * constants use app/course/ and app/course-node/ instead, so the two groups are different
     * paths even where their names look alike.
     */
    public static final String GET_COURSE_CLASSIFY =  getBaseNetURl() + "app/wtCourse/getCourseClassById";

    public static final String GET_ALL_CHILD_CLASSIFY =  getBaseNetURl() + "app/wtCourse/getAllChildClass";

    public static final String GET_SECOND_CLASSIFY =  getBaseNetURl() + "app/wtCourse/getNewHomeCourseClassByParenId";//获取课程大分类

    public static final String GET_FIRST_CLASSIFY =  getBaseNetURl() + "app/wtCourse/getCourseParentClassByCid";//获取课程分类

    public static final String SAVE_FIRST_CLASSIFY =  getBaseNetURl() + "app/wtCourse/saveMhSortPlaced";//保存用户选择的课程分类

    public static final String GET_COURSE_LIST_BY_ID =  getBaseNetURl() + "app/wtCourse/getCourseByClassId";//根据课程分类id获取课程

    public static final String GET_COURSE_LIST_BY_HOME =  getBaseNetURl() + "app/wtCourse/getCourseListByHome";

    public static final String GET_HOT_COURSE_BY_PAGE =  getBaseNetURl() + "app/wtCourse/getHotCourseByPage";//获取热门课程

    public static final String GET_RECOMMEND_COURSE_BY_PAGE =  getBaseNetURl() + "app/wtCourse/geRemCourseByPage";//获取推荐课程

    public static final String SEARCH_COURSE =  getBaseNetURl() + "app/wtCourse/searchCourse";//根据关键字搜索课程

    public static final String GET_COURSE_DETAIL =  getBaseNetURl() + "app/wtCourse/getCourseDetail";//根据课程id获取课程详情

    public static final String GET_COURSE_MATERIAL =  getBaseNetURl() + "app/wtCourse/getVideoDetailsNote";//获取课程资料

    public static final String GET_COURSE_DATA =  getBaseNetURl() + "app/wtCourse/getCourseData";//获取课程题目，留言等

    public static final String OPERATE_COLLECTION =  getBaseNetURl() + "app/userCenter/addOrDelCollection";//收藏课程

    public static final String GET_COURSE_VIDEO_CHAPTER =  getBaseNetURl() + "app/wtCourse/getCourseVideoChapter";//获取二级目录以下的目录

    public static final String WATCH_VIDEO_END =  getBaseNetURl() + "app/wtCourse/watchVideoEnd";//视频观看结束

    public static final String WATCH_VIDEO_BEGIN =  getBaseNetURl() + "app/wtCourse/watchVideoBegin";//视频观看开始

    public static final String BUY_COURSE =  getBaseNetURl() + "app/wtCourse/buyCourse";//新购买课程

    public static final String BUY_COURSE2 =  getBaseNetURl() + "app/wtCourse/buyCourse2";//新购买课程——不减优惠券课时

    public static final String GET_MY_ADDRESS =  getBaseNetURl() + "app/userCenter/getMyAddressList";//获取我的收货地址列表

    public static final String ADD_ADDRESS =  getBaseNetURl() + "app/userCenter/addAddress";//新增地址

    public static final String EDIT_ADDRESS =  getBaseNetURl() + "app/userCenter/updateAddress";//修改地址

    public static final String DELETE_ADDRESS =  getBaseNetURl() + "app/userCenter/delAddress";//删除地址

    public static final String GET_TEST_CLASSIFY =  getBaseNetURl() + "app/topic/getTopicClassById";//获取题库分类

    public static final String GET_TEST_LIST_BY_CLASSIFY_ID_FOR_HOME =  getBaseNetURl() + "app/topic/getTopicTypeByClassIdForHome";//根据分类id获取题库

    public static final String GET_TEST_LIST_BY_CLASSIFY_ID =  getBaseNetURl() + "app/topic/getTopicTypeByClassId";//根据分类id获取题库 (现在对应‘我的题库/我的课程’)

    public static final String GET_TOPIC_LIST_BY_CLASSIFY_ID =  getBaseNetURl() + "app/topic/getTopicTypeList";//根据分类id获取题库中题目

    public static final String SEARCH_TEST =  getBaseNetURl() + "app/topic/searchTopicType";//搜索题库

    public static final String GET_NORMAL_TOPIC =  getBaseNetURl() + "app/topic/getLastPositionTopic";//获取随机巩固题目

    public static final String GET_FILL_BLANK_TOPIC =  getBaseNetURl() + "app/topic/getLastPositionFillingTopic";//获取填空题

    public static final String DO_TOPIC =  getBaseNetURl() + "app/topic/doTopic";//做常规题

    /**
     * Fill-in answers post to a different path from DO_TOPIC, so each kind of question needs its
     * own constant.
     */
    public static final String DO_FILL_BLANK_TOPIC =  getBaseNetURl() + "app/topic/saveLastPositionFilling";//做填空题

    public static final String GET_CASUAL_BRUSH_TOPIC =  getBaseNetURl() + "app/topic/getRandomBrushTopics";//获取随机强化题目

    public static final String GET_SIMULATE_TEST =  getBaseNetURl() + "app/examinationPaper/selectExaminationPaper";//获取模拟考试试卷

    public static final String GET_SIMULATE_TEST_DETAIL =  getBaseNetURl() + "app/examinationPaper/selectPaperDetail";//试卷详情

    public static final String ANSWER_TOPIC =  getBaseNetURl() + "app/examinationPaper/answerTopic";//做模拟考试题

    /**
     * ANSWER_FILL_BLANK_TOPIC and END_FILL_BLANK_TEST use the paths of their ordinary
     * counterparts, ANSWER_TOPIC and END_TEST, with a trailing 2.
     */
    public static final String ANSWER_FILL_BLANK_TOPIC =  getBaseNetURl() + "app/examinationPaper/answerTopic2";//做模拟考试填空题

    public static final String BEGIN_TEST =  getBaseNetURl() + "app/examinationPaper/beginExamination";//开始考试—进入考试界面

    public static final String END_TEST =  getBaseNetURl() + "app/examinationPaper/finishExamination";//结束考试—话费分数

    public static final String END_FILL_BLANK_TEST =  getBaseNetURl() + "app/examinationPaper/finishExamination2";//结束考试（填空题）

    public static final String GET_TEST_DOWNLOAD =  getBaseNetURl() + "app/paper/selectPaperList";//获取试卷下载列表

    public static final String GET_TEST_DOWNLOAD_HISTORY =  getBaseNetURl() + "app/paper/selectDownloadHistory";//我的下载历史

    public static final String BUY_TEST_PAPER =  getBaseNetURl() + "app/paper/buyTestPaper";//购买试卷

    public static final String GET_TOPIC_COLLECT =  getBaseNetURl() + "app/userCenter/getMyTopicCollect";//我的题库收藏

    public static final String GET_TOPIC_COLLECT_BY_ID =  getBaseNetURl() + "app/userCenter/getCollectTopicListBySubjectId";//题库收藏中的题目集合

    public static final String GET_WRONG_TOPIC =  getBaseNetURl() + "app/topic/getMyWrongTopic";//我的错题题库

    public static final String GET_WRONG_TOPIC_BY_ID =  getBaseNetURl() + "app/topic/getWrongTopicListBySubjectId";//错题题库集合

    public static final String GET_MY_COURSE_LIST =  getBaseNetURl() + "app/userCenter/getMyCourse";//我的课程

    public static final String GET_MY_TEST_LIST =  getBaseNetURl() + "app/paper/selectBuyHistory";//我的试卷

    public static final String GET_COURSE_COLLECT_LIST =  getBaseNetURl() + "app/userCenter/getMyCourseCollect";//获取课程收藏列表

    public static final String GET_RECOMMEND_COURSE_LIST =  getBaseNetURl() + "app/wtCourse/getRemCourse";//获取推荐课程列表

    public static final String GET_ALL_COURSE_LIST =  getBaseNetURl() + "app/wtCourse/getAllCourse";//获取全部课程列表

    public static final String GET_IS_READ_SYSTEM_MSG =  getBaseNetURl() + "app/userCenter/getIsHaveUnSeeMsg";//获取是否读取系统消息

    public static final String GET_SYSTEM_MSG_LIST =  getBaseNetURl() + "app/userCenter/getMyMessageList";//获取消息列表

    public static final String GET_CUSTOMER_URL =  getBaseNetURl() + "app/userCenter/getKuaifu";//获取客服链接

    public static final String CREATE_ORDER =  getBaseNetURl() + "app/member-account/rechargeAccount";//获取订单信息

    /**
     * Most of the circle and homework endpoints from here sit directly under app/ with no further
     * folder. The exceptions are the personal lists, which use app/userCenter/.
     */
    public static final String GET_CIRCLE_CLASSIFY =  getBaseNetURl() + "app/getForumClass";//获取圈子类别

    public static final String GET_CIRCLE_PUBLISH_COUNT =  getBaseNetURl() + "app/getForumCount";//获取圈子发布上限

    public static final String ADD_CIRCLE =  getBaseNetURl() + "app/addForumPost";//发布圈子

    public static final String GET_CIRCLE_LIST =  getBaseNetURl() + "app/getPostPage";//获取圈子列表

    public static final String DO_FOLLOW =  getBaseNetURl() + "app/doFollower";//关注

    public static final String GET_COMMENT_LIST =  getBaseNetURl() + "app/getComments";//获取留言列表

    public static final String DO_COMMENT =  getBaseNetURl() + "app/commentForForum";//留言

    public static final String DO_LIKE_FOR_CIRCLE =  getBaseNetURl() + "app/likeForForum";//给圈子点赞

    public static final String DO_LIKE_FOR_COMMENT =  getBaseNetURl() + "app/likeComment";//给留言点赞

    public static final String ADD_CIRCLE_COURSE =  getBaseNetURl() + "app/saveOrUpdateWorkCourse";//修改/新增课程

    public static final String GET_CIRCLE_COURSE_LIST =  getBaseNetURl() + "app/getWorkCoursePage";//获取课程列表

    public static final String ADD_HOMEWORK =  getBaseNetURl() + "app/addWork";//发布任务

    public static final String GET_HOMEWORK_LIST =  getBaseNetURl() + "app/getWorkPage";//获取任务列表

    public static final String GET_HOMEWORK_DETAIL =  getBaseNetURl() + "app/getWorkInfoDetail";//获取任务详情

    public static final String SUBMIT_HOMEWORK =  getBaseNetURl() + "app/submitWork";//提交作业

    public static final String GET_SUBMIT_HOMEWORK_LIST =  getBaseNetURl() + "app/getWorkSubmit";//提交作业列表

    public static final String GET_MY_CIRCLE_LIST =  getBaseNetURl() + "app/userCenter/getMyPost";//我的圈子列表

    public static final String DELETE_CIRCLE =  getBaseNetURl() + "app/delPost";//删除圈子

    public static final String GET_MY_HOMEWORK_LIST =  getBaseNetURl() + "app/userCenter/getMyWork";//我布置的作业列表

    public static final String GET_VIP_INFO =  getBaseNetURl() + "app/vip_setting/vipCenter";//vip中心信息

    public static final String BUY_VIP =  getBaseNetURl() + "app/vip_setting/buyVip2";//vip购买接口(去排除已购买线数)

    public static final String GET_LOGISTICS_LIST =  getBaseNetURl() + "app/userCenter/getCourseOrderLogintics";//获取物流列表

    /**
     * The two news endpoints use the sys/ prefix but are still built from getBaseNetURl, so they
     * follow the same domain and base as every other URL here.
     */
    public static final String GET_NEWS_CLASSIFY =  getBaseNetURl() + "sys/article/selectArticleTypeList";//获取资讯分类

    public static final String GET_NEWS_LIST =  getBaseNetURl() + "sys/article/selectArticleList";//根据资讯分类获取资讯列表

}
