/*
 * List adapter for analysis results. Each row shows the dGSResult text, the doctor result, the
 * update date and an important marker, and gets per-row listeners for mark, delete and read. Mark
 * and delete open confirmation dialogs built here. Their confirm listeners receive this adapter
 * and use its package-visible context and list. Rows are recycled through a holder kept in the
 * view's tag.
 */
package com.meldafen.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldafen.R;
import com.meldafen.entity.AnalysisResultEntity;
import com.meldafen.utils.DateUitl;

import java.util.ArrayList;
import java.util.List;

public class EcgLocalFileInfosAdapter extends BaseAdapter {
	Context context;
	List<AnalysisResultEntity> entities;

	public EcgLocalFileInfosAdapter(Context context) {
		this.context = context;
		this.entities = new ArrayList<AnalysisResultEntity>();
	}

	public int getCount() {
		return entities.size();
	}

	public Object getItem(int position) {
		return entities.get(position);
	}

	/**
	 * Ids are plain positions, so they shift whenever an entity before them is removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Unlike the single-entity overload, this swaps in the caller's list object and requests no
	 * redraw.
	 */
	public void addAnalysisResultEntity(List<AnalysisResultEntity> list) {
		this.entities = list;
	}

	public void addAnalysisResultEntity(AnalysisResultEntity entity) {
		this.entities.add(entity);
		notifyDataSetChanged();
	}
	
	public AnalysisResultEntity getAnalysisResultEntity(int position){
		return entities.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.listitem_local_files, null);
			holder = new ViewHolder();
			holder.resultView = (TextView) convertView.findViewById(R.id.tx_result);
			holder.doctorResultView = (TextView) convertView.findViewById(R.id.tx_doctorResult);
			holder.fileNameView = (TextView) convertView.findViewById(R.id.tx_fileName);
			holder.sumTimesView = (TextView) convertView.findViewById(R.id.tx_sumTimes);
			holder.dateView = (TextView) convertView.findViewById(R.id.tx_date);
			holder.readButton = (Button) convertView.findViewById(R.id.btn_read);
			holder.importantImageView = (ImageView) convertView.findViewById(R.id.imv_dian);
			holder.deleteButton = (Button) convertView.findViewById(R.id.btn_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AnalysisResultEntity entity = entities.get(position);
		// Needs a non-null dGSResult; only the doctor result below has a null branch.
		holder.resultView.setText(entity.getdGSResult().trim());
		// Cleared when null, so a recycled row does not keep the doctor text it showed before.
		if(entity.getDoctorResult()!=null){
			holder.doctorResultView.setText(entity.getDoctorResult().trim());
		}else{
			holder.doctorResultView.setText("");
		}
		holder.dateView.setText(DateUitl.getDateMonthFormat(entity.getUpdateDate()));
		if (entity.getImportantFlag() == 1) {
			holder.importantImageView.setImageResource(R.drawable.yellow_dian);
		} else {
			holder.importantImageView.setImageResource(R.drawable.zy_gray);
		}
		// Listeners are rebuilt on every bind, so a recycled row acts on the entity now at this
		// position.
		holder.importantImageView.setOnClickListener(new ToggleLocalImportantListener(this, entity,
				holder));
		holder.deleteButton.setOnClickListener(new DeleteLocalFileClickListener(this, entity));
		holder.readButton.setOnClickListener(new ReadLocalFileClickListener(this, entity));

		return convertView;
	}
	
	/**
	 * The icon view is handed on so the confirm listener can repaint it directly.
	 */
	public void alertView(final AnalysisResultEntity entity, final ImageView imageView) {
		new AlertDialog.Builder(context)
				.setTitle("系统提示")
				.setMessage("确认要修改文件重要标识")
				.setPositiveButton("确定", new ConfirmLocalImportantListener(this, entity,
						imageView))
				.setNegativeButton("返回", new CancelLocalAlertListener(this))
				.show();
	}
	
	/**
	 * Only asks for confirmation; the confirm listener performs the removal.
	 */
	public void delete(final AnalysisResultEntity entity) {
		new AlertDialog.Builder(context)
				.setTitle("系统提示")
				.setMessage("确定要删除此记录吗")
				.setPositiveButton("确定", new ConfirmDeleteLocalFileListener(this, entity))
				.setNegativeButton("返回", new CancelLocalDialogListener(this))
				.show();
	}

	/**
	 * Caches child views looked up once when a row is inflated.
	 */
	static class ViewHolder {
		TextView resultView;
		TextView doctorResultView;
		TextView fileNameView;
		TextView sumTimesView;
		TextView dateView;
		Button readButton;
		Button deleteButton;
		ImageView importantImageView;
	}
}
