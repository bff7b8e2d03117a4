/*
 * Shows the user info screen as a list filled by UserInfoAdapter, and turns a returned image into
 * a file path for the avatar. When a result with request code 1 and RESULT_OK comes back with
 * data, onActivityResult resolves the returned Uri with getRealFilePath and passes the path to
 * MainData.changeAvatar.
 */
package cn.valnoTix.activity

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import cn.valnoTix.adapter.UserInfoAdapter
import cn.valnoTix.base.BaseActivity
import cn.valnoTix.base.MainData
import cn.magical_pen_manga.R

class UserInfoActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UserInfoActivity::class.java))
        }

        /**
         * Returns a filesystem path for the Uri. It returns null if the Uri is null or has some
         * other scheme, or if the content query gives no row or no DATA column. A Uri with no
         * scheme or the file scheme gives its path directly. A content Uri is queried for the
         * MediaStore DATA column of its first row.
         */
        fun getRealFilePath(context: Context, uri: Uri?): String? {
            if ( uri == null ) {
                return null
            }
            val scheme = uri.getScheme();
            var data: String? = null;
            if ( scheme == null )
                data = uri.getPath();
            else if ( ContentResolver.SCHEME_FILE == scheme ) {
                data = uri.getPath();
            } else if ( ContentResolver.SCHEME_CONTENT == scheme ) {
                val projection = arrayOf( MediaStore.Images.ImageColumns.DATA);
                val cursor = context.getContentResolver().query(uri,projection, null, null, null);
                if ( null != cursor ) {
                    if ( cursor.moveToFirst() ) {
                        val index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                        if ( index > -1 ) {
                            data = cursor.getString( index );
                        }
                    }
                    // Runs whenever the query returned a cursor, whether or not a row was found.
                    cursor.close();
                }
            }
            return data;
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        setupViews()
    }

    private fun setupViews(){
        findViewById<ImageView>(R.id.toolBar_back).setOnClickListener{
            finish()
        }
        findViewById<TextView>(R.id.toolBar_title).text = "个人信息"
        val adapter = UserInfoAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.putData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if ( resultCode == Activity.RESULT_OK && requestCode == 1 && data != null ) {
            val realFilePath = getRealFilePath(this@UserInfoActivity, data.data )
            // A null path, such as a content Uri with no DATA value, leaves the avatar unchanged.
            if ( realFilePath != null ) {
                MainData.changeAvatar(realFilePath)
            }
        }
    }
}
