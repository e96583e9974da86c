// Stand-in for UMeng share's image media: a picture file to share.
package com.umeng.socialize.media

import android.content.Context
import java.io.File

class UMImage(context: Context?, val file: File?)
