/*
 * Gates the film detail screen's click actions behind Android runtime permissions. Each of the
 * five click extensions runs its action at once when every permission is held. Otherwise it hands
 * a wrapped request to showRationalePermission when the platform asks for a rationale, or asks the
 * system directly under its own request code. The activity must forward the system's answer to
 * onRequestPermissionsResult, which maps the code back to its action. downloadClick skips the
 * rationale step and parks its arguments in a file-level pending slot, which the result handler
 * grants and then clears.
 */
@file:JvmName("FilmDetailActivityPermissionsDispatcher")

package com.nornelix.daqiandy.ui.filmdetail

import androidx.core.app.ActivityCompat
import com.nornelix.daqiandy.bean.MovieResult
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * The five click actions below use this same three-permission set, each under its own request
 * code.
 */
internal val PERMISSION_CLICKCOMMENT: Array<String> = arrayOf("android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

/**
 * Request codes 4 to 9 are all distinct, so the result handler can tell which action asked;
 * reusing a code would run the wrong action on grant.
 */
internal const val REQUEST_CLICKCOMMENT = 4

/**
 * Three outcomes: run clickComment now, show a rationale, or raise the system dialog whose answer
 * arrives later under REQUEST_CLICKCOMMENT.
 */
fun FilmDetailActivity.clickCommentWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CLICKCOMMENT)) {
        clickComment()
    } else {
        // The system dialog is only raised here when no rationale applies. When one does, the
        // request object goes to showRationalePermission instead.
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CLICKCOMMENT)) {
            showRationalePermission(FilmDetailActivityClickCommentPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_CLICKCOMMENT, REQUEST_CLICKCOMMENT)
        }
    }
}

internal val PERMISSION_CLICKDOWNLOAD: Array<String> = arrayOf("android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

/**
 * Mirrors the comment action with code 5; the other click actions below follow the same pattern
 * with codes 6, 7 and 8.
 */
internal const val REQUEST_CLICKDOWNLOAD = 5

fun FilmDetailActivity.clickDownloadWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CLICKDOWNLOAD)) {
        clickDownload()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CLICKDOWNLOAD)) {
            showRationalePermission(FilmDetailActivityClickDownloadPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_CLICKDOWNLOAD, REQUEST_CLICKDOWNLOAD)
        }
    }
}

internal val PERMISSION_CLICKLIBRARY: Array<String> = arrayOf("android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

internal const val REQUEST_CLICKLIBRARY = 6

fun FilmDetailActivity.clickLibraryWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CLICKLIBRARY)) {
        clickLibrary()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CLICKLIBRARY)) {
            showRationalePermission(FilmDetailActivityClickLibraryPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_CLICKLIBRARY, REQUEST_CLICKLIBRARY)
        }
    }
}

internal val PERMISSION_CLICKLIKE: Array<String> = arrayOf("android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

internal const val REQUEST_CLICKLIKE = 7

fun FilmDetailActivity.clickLikeWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CLICKLIKE)) {
        clickLike()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CLICKLIKE)) {
            showRationalePermission(FilmDetailActivityClickLikePermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_CLICKLIKE, REQUEST_CLICKLIKE)
        }
    }
}

internal val PERMISSION_CLICKSHARE: Array<String> = arrayOf("android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

internal const val REQUEST_CLICKSHARE = 8

fun FilmDetailActivity.clickShareWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CLICKSHARE)) {
        clickShare()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CLICKSHARE)) {
            showRationalePermission(FilmDetailActivityClickSharePermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_CLICKSHARE, REQUEST_CLICKSHARE)
        }
    }
}

/**
 * Unlike the five sets above, this set leaves out READ_PHONE_STATE and asks only for the two
 * storage permissions.
 */
internal val PERMISSION_DOWNLOADCLICK: Array<String> = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

internal const val REQUEST_DOWNLOADCLICK = 9

/**
 * This path has no rationale branch. A missing permission always raises the system dialog, and the
 * call's arguments are replayed later from PENDING_DOWNLOADCLICK.
 */
fun FilmDetailActivity.downloadClickWithPermissionCheck(type: Int, bean: MutableList<MovieResult.EpisodeBean>) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_DOWNLOADCLICK)) {
        downloadClick(type, bean)
    } else {
        // Stored before the request so the result can replay type and bean. A second call before
        // the answer arrives overwrites the first, so only the latest call runs.
        PENDING_DOWNLOADCLICK = FilmDetailActivityDownloadClickPermissionRequest(this, type, bean)
        ActivityCompat.requestPermissions(this, PERMISSION_DOWNLOADCLICK, REQUEST_DOWNLOADCLICK)
    }
}

/**
 * grantResults follows the order of the requested permission array. Android uses 0 for granted and
 * -1 for denied, so for code 7 [0,0,0] runs clickLike, while [0,-1,0] falls to the denial
 * branches. Codes not listed here are ignored.
 */
fun FilmDetailActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CLICKCOMMENT -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                clickComment()
            } else {
                // After a refusal, a false rationale answer is read as "never ask again" and a
                // true one as a plain denial. The same split repeats for codes 5 to 8.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CLICKCOMMENT)) {
                    onPermissionNeverAskAgain()
                } else {
                    onPermissionDenied()
                }
            }
        }
        REQUEST_CLICKDOWNLOAD -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                clickDownload()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CLICKDOWNLOAD)) {
                    onPermissionNeverAskAgain()
                } else {
                    onPermissionDenied()
                }
            }
        }
        REQUEST_CLICKLIBRARY -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                clickLibrary()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CLICKLIBRARY)) {
                    onPermissionNeverAskAgain()
                } else {
                    onPermissionDenied()
                }
            }
        }
        REQUEST_CLICKLIKE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                clickLike()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CLICKLIKE)) {
                    onPermissionNeverAskAgain()
                } else {
                    onPermissionDenied()
                }
            }
        }
        REQUEST_CLICKSHARE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                clickShare()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CLICKSHARE)) {
                    onPermissionNeverAskAgain()
                } else {
                    onPermissionDenied()
                }
            }
        }
        // A refusal here calls neither onPermissionDenied nor onPermissionNeverAskAgain. The slot
        // is cleared either way, so stale arguments are never granted by a later result.
        REQUEST_DOWNLOADCLICK -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_DOWNLOADCLICK?.grant()
            }
            PENDING_DOWNLOADCLICK = null
        }
        else -> {
        }
    }
}

/**
 * A single slot shared by every downloadClickWithPermissionCheck call. It is set on request and
 * nulled once the result for code 9 is handled.
 */
private var PENDING_DOWNLOADCLICK: GrantableRequest? = null
