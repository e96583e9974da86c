// Stand-in for UMeng share's platform list (only the platforms the app shares to).
package com.umeng.socialize.bean

enum class SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE, QQ, SINA }
