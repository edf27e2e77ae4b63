/*
 * Shows the pictures held in PictureSelection's shared static lists as a grid that ends with an
 * "add" tile. loadPicturesAsync decodes the pending paths on a worker thread. For each one it
 * appends the bitmap, saves it in ImageCache and posts message 1 to the handler, which runs
 * notifyDataSetChanged on the thread that created the adapter. PictureSelection.position marks how
 * far through paths the decoding has got, so a later reload resumes from that point.
 */
package com.lorlatec.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorlatec.R;
import com.lorlatec.utils.Logger;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.widget.picture.ImageCache;
import com.lorlatec.widget.picture.PictureSelection;

@SuppressLint("HandlerLeak")
public class PictureGridAdapter extends BaseAdapter {

    /**
     * -1 stands for no selection. The value is only stored and returned here.
     */
    private int selectedPosition = -1;// 选中的位置
    private boolean editable;// 是否可编辑
    private Context context;
    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the adapter,
     * and its messages are handled there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PictureGridAdapter.this.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public PictureGridAdapter(Context context) {
        this.context = context;
    }

    public boolean isEditable() {
        return editable;
    }
    public void setEditable(boolean editable) {
        this.editable = editable;
    }
    public void reload() {
        loadPicturesAsync();
    }

    public int getCount() {
        // There is one cell more than there are bitmaps, and that last cell is the add tile.
        return PictureSelection.bitmaps.size() + 1;
    }

    public Object getItem(int item) {
        return null;
    }

    public long getItemId(int id) {
        return 0;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public View getView(int index, View convertView, ViewGroup parent) {
        PictureItemHolder item;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tiezi_post, parent, false);
            item = new PictureItemHolder();
            item.image = (ImageView)convertView.findViewById(R.id.item_grida_image);

            convertView.setTag(item);
        } else {
            item = (PictureItemHolder)convertView.getTag();
        }
        // Reset first, because a recycled view may have been hidden as the add tile earlier.
        item.image.setVisibility(View.VISIBLE);
        // The cell just after the last bitmap is the add tile. With six bitmaps that cell is index
        // 6, and it is hidden instead, so the grid shows only the six pictures.
        if (index == PictureSelection.bitmaps.size()) {
            if (index == 6) {
                item.image.setVisibility(View.GONE);
            } else {
                item.image.setImageResource(R.drawable.pic_add);
            }
        } else {
            item.image.setImageBitmap(PictureSelection.bitmaps.get(index));
        }

        return convertView;
    }

    public class PictureItemHolder {
        public ImageView image;
    }

    public void loadPicturesAsync() {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // Each pass handles the path at position and advances it, until position reaches
                // the number of paths.
                while (PictureSelection.position != PictureSelection.paths.size()) {
                    try {
                        String path = PictureSelection.paths.get(PictureSelection.position);
                        Logger.log("path---------------" + path);
                        if (path != null && !path.equals("")) {
                            Bitmap bm = PictureSelection.decodeBitmap(path);
                            PictureSelection.bitmaps.add(bm);
                            // The cache key is the file name without its directory or extension,
                            // e.g. "/sdcard/DCIM/a.jpg" gives "a".
                            String key = path.substring(path.lastIndexOf("/") + 1,
                                    path.lastIndexOf("."));
                            ImageCache.save(bm, key + "");
                            PictureSelection.position++;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        } else {
                            // An empty or null path ends the thread. Position does not advance,
                            // and the final refresh message below is not sent.
                            ToastUtils.show(context, "存储空间不足，拍照存储失败");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Advancing past a failing path stops the loop from retrying the same path
                        // forever.
                        PictureSelection.position++;
                    }
                }
                // A last refresh once every path has been handled, and also when no path was
                // pending.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        });
        thread.start();
    }

}
