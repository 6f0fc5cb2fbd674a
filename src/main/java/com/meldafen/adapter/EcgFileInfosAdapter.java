/*
 * List adapter for ECG file records. Each row shows the name, duration, date, sync state and an
 * important marker, and gets per-row listeners for read, mark, sync and delete. Those listeners
 * reach back into this adapter's context and record list. Deletions and flag changes made through
 * its dialogs therefore act on the same list the rows render. Rows are recycled through a holder
 * kept in the view's tag.
 */
package com.meldafen.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldafen.R;
import com.meldafen.entity.EcgFileInfo;
import com.meldafen.utils.DateUitl;
import com.meldafen.utils.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class EcgFileInfosAdapter extends BaseAdapter {
	/**
	 * Package-visible so the row listeners in this package can use the context and list directly.
	 */
	Context context;
	List<EcgFileInfo> fileInfos;

	public EcgFileInfosAdapter(Context context) {
		this.context = context;
		this.fileInfos = new ArrayList<EcgFileInfo>();
	}

	public int getCount() {
		return fileInfos.size();
	}

	public Object getItem(int position) {
		return fileInfos.get(position);
	}

	/**
	 * Ids are plain positions, so they shift when a record before them is removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps in the caller's list object rather than copying it, and requests no redraw. Later
	 * removals here therefore change the caller's list too.
	 */
	public void addEcgFileInfos(List<EcgFileInfo> list) {
		this.fileInfos = list;
	}

	public void addEcgFileInfo(EcgFileInfo fileInfo) {
		this.fileInfos.add(fileInfo);
		notifyDataSetChanged();
	}
	
	public EcgFileInfo getEcgFileInfo(int position){
		return fileInfos.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A holder is created and tagged only when no recycled row is offered; a recycled row
		// brings its holder back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.listitem_otg_files,
					null);
			holder = new ViewHolder();
			holder.fileNameView = (TextView) convertView
					.findViewById(R.id.tx_fileName);
			holder.sumTimesView = (TextView) convertView
					.findViewById(R.id.tx_sumTimes);
			holder.dateView = (TextView) convertView.findViewById(R.id.tx_date);
			holder.readView = (TextView) convertView.findViewById(R.id.tx_read);
			holder.importantImageView = (ImageView) convertView
					.findViewById(R.id.imv_dian);
			holder.saveView = (TextView) convertView.findViewById(R.id.tx_save);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.btn_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EcgFileInfo info = fileInfos.get(position);
		holder.fileNameView.setText(info.getFileName());
		holder.sumTimesView.setText("时长:"
				+ StringUtils.secToTime2(info.getSumMinis()));
		try {
			holder.dateView.setText(DateUitl.getEctDateTime(info.getDateTime()));
		} catch (ParseException e) {
		}
		// A non-empty local path marks the record as synced; null or empty shows the sync action.
		if (info.getLocalFilePath() != null
				&& !"".equals(info.getLocalFilePath())) {
			holder.saveView.setText("已同步");
		} else {
			holder.saveView.setText("同步");
		}
		if (info.getImportantFlag() == 1) {
			holder.importantImageView.setImageResource(R.drawable.yellow_dian);
		} else {
			holder.importantImageView.setImageResource(R.drawable.zy_gray);
		}
		// Listeners are rebuilt on every bind, so a recycled row acts on the record now at this
		// position, not the one it showed before.
		holder.readView.setOnClickListener(new ReadFileClickListener(this, info));
		holder.importantImageView
				.setOnClickListener(new ImportantFlagClickListener(this, info, holder
						));
		holder.saveView.setOnClickListener(new SyncFileClickListener(this, info,
				holder));
		holder.deleteButton.setOnClickListener(new DeleteFileClickListener(
				this, info));
		return convertView;
	}
	
	/**
	 * Nothing is deleted here; the confirm listener removes the files, the database row and the
	 * list entry.
	 */
	public void delete(final EcgFileInfo info) {
		new AlertDialog.Builder(context)
				.setTitle("系统提示")
				.setMessage("确定要删除此记录吗")
				.setPositiveButton("确定", new ConfirmDeleteFileListener(this, info))
				.setNegativeButton("返回", new CancelDialogListener(this))
				.show();
	}
	
	/**
	 * The icon view is handed on so the confirm listener can repaint it without refreshing the
	 * whole list.
	 */
	public void alertView(final EcgFileInfo fileInfo, final ImageView imageView) {
		new AlertDialog.Builder(context)
				.setTitle("系统提示")
				.setMessage("确认要修改文件重要标识")
				.setPositiveButton("确定", new ConfirmImportantFlagListener(this, fileInfo, imageView))
				.setNegativeButton("返回", new CancelAlertListener(this))
				.show();
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		TextView fileNameView;
		TextView sumTimesView;
		TextView dateView;
		TextView readView;
		TextView saveView;
		ImageView importantImageView;
		Button deleteButton;
		ProgressBar progressBar;
	}
}
