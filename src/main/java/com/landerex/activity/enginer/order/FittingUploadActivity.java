/*
 * Collects a parts request: a brand picked from a dialog, text fields for name, model, spec,
 * quantity and a note, plus a grid of photos. The shared list lists holds the chosen photos and
 * always ends with the placeholder entityEmpty, which is why every loop stops at size()-1. On
 * submit the fields are validated. If any real photo exists, the images are uploaded first
 * (FUNID2), and dataSuccess joins the returned names and then sends the request (FUNID1).
 * Otherwise the request is sent at once with an empty image string. A successful submit closes the
 * screen.
 */
package com.landerex.activity.enginer.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landerex.activity.R;
import com.landerex.activity.enginer.other.PhotoDetaiActivity;
import com.landerex.adapter.PhotoListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.dialog.DialogSelectListBrand;
import com.landerex.entity.BrandListEntity;
import com.landerex.entity.PhotosBigEntity;
import com.landerex.entity.PhotosEntity;
import com.landerex.http.MyApplication;
import com.landerex.http.Result;
import com.landerex.popupwindow.PopupWindowSelectPicMulti;
import com.landerex.util.DemoUtils;
import com.landerex.util.DialogAlertListener;
import com.landerex.util.FileAccessor;
import com.landerex.util.ICustomListener;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.util.Utils;
import com.landerex.widget.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class FittingUploadActivity extends BaseTitleActivity implements View.OnClickListener,BaseAsyncTaskInterface{

	/**
	 * Request ids handed to HttpRequest and given back to dataParse and dataSuccess, so the upload
	 * response can be told apart from the submit response.
	 */
	private final int FUNID1=100;//提交
	private final int FUNID2=200;//上传图片
	private EditText		m_tv1;
	private EditText		m_tv2;
	private EditText		m_tv3;
	private EditText		m_tv4;
	private EditText		m_tv5;
	private EditText		m_tv7;
	private TextView		m_submit;
	private String BrandId="";
	private LinearLayout      m_r_layout1;
	
	private MyGridView 		m_gridview;
	/**
	 * Add-photo cell. updatePhotos always keeps it as the last element of lists, and its imgurl is
	 * a fixed value rather than a file path.
	 */
	private PhotosEntity entityEmpty=null;
	/**
	 * Real photos in the order they were added, followed by the placeholder. A size of 1 therefore
	 * means no photo has been chosen.
	 */
	private ArrayList<PhotosEntity> lists = new ArrayList<PhotosEntity>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("配件申请");
		setShowRight1(true);
		setTvRight1("申请记录");
		initView();
		initData();
	}
	
	private void initView(){
		m_r_layout1	=(LinearLayout) getViewById(R.id.m_r_layout1);
		m_tv2	=(EditText) getViewById(R.id.m_tv2);
		m_tv3	=(EditText) getViewById(R.id.m_tv3);
		m_tv4	=(EditText) getViewById(R.id.m_tv4);
		m_tv5	=(EditText) getViewById(R.id.m_tv5);
		m_tv7	=(EditText) getViewById(R.id.m_tv7);
		
		m_tv1	=(EditText) getViewById(R.id.m_tv1);
		m_submit	=(TextView) getViewById(R.id.m_submit);
		m_gridview = (MyGridView) getViewById(R.id.m_gridview);
	}
	
	private void initData(){
		m_submit.setOnClickListener(this);
		
		
		// The placeholder must exist before updatePhotos runs, because updatePhotos appends it.
		// Without this, a null would be appended instead.
		entityEmpty = new PhotosEntity();
		entityEmpty.setAppname("");
		entityEmpty.setAppid("");
		entityEmpty.setImgurl("tzs_paizhao");
		
		// With no new entity the list comes back as just [placeholder], so the grid first shows
		// only the add cell.
		lists=updatePhotos(lists,null);
		PhotoListAdapter adapterPhotos = new PhotoListAdapter(FittingUploadActivity.this, lists,R.layout.listitem_question_photos,listener);
		m_gridview.setAdapter(adapterPhotos);
	}
	
	
	@Override
	public void action_Right1(View v) {
		Intent 		intent=new Intent(this,FittingListActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_r_layout1:
			// Picking a brand closes the dialog, writes its name into m_tv1 and keeps its id in
			// BrandId. Cancel only closes the dialog.
			Dialog dlg = new DialogSelectListBrand(this,new DialogAlertListener() {
				@Override
				public void onDialogOk(Dialog dlg, Object param) {
					dlg.cancel();
					BrandListEntity entity =(BrandListEntity) param;
					m_tv1.setText(entity.getName());
					BrandId=entity.getId();
				}
				
				@Override
				public void onDialogCreate(Dialog dlg, Object param) {
				}
				
				@Override
				public void onDialogControl(Dialog dlg, Object param) {
					
				}

				@Override
				public void onDialogCancel(Dialog dlg, Object param) {
					dlg.cancel();	
				}
			}, "");
			dlg.show();
			Utils.showWindow(dlg.getWindow());
			break;
		case R.id.m_submit:
			if(validate())
			{
				MyApplication.hideSoftInput(v);
				// A size above 1 means at least one real photo sits before the placeholder. In
				// that case the submit is deferred until the upload succeeds. Otherwise the
				// request is sent now with no images.
				if(StringUtils.isEmpty(lists)){
					loadData("");
				}else{
					if(lists!=null&&lists.size()>1){
						uploadFile(lists);
					}else{
						loadData("");
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The do/while(false) lets each failed check break out while result is still false. Only the
	 * first missing field is toasted. The note field m_tv7 is never required.
	 */
	private boolean validate()
	{
		boolean	result=false;
		do 
		{
			if(StringUtils.isEmpty(m_tv1)){
				Toast.makeText(FittingUploadActivity.this,"请选择品牌",Toast.LENGTH_LONG).show();
				break;
			}
			
			if(StringUtils.isEmpty(m_tv2)){
				Toast.makeText(FittingUploadActivity.this,"请输入名称",Toast.LENGTH_LONG).show();
				break;
			}
			
			if(StringUtils.isEmpty(m_tv3)){
				Toast.makeText(FittingUploadActivity.this,"请输入型号",Toast.LENGTH_LONG).show();
				break;
			}
			
			if(StringUtils.isEmpty(m_tv4)){
				Toast.makeText(FittingUploadActivity.this,"请输入规格",Toast.LENGTH_LONG).show();
				break;
			}
			
			if(StringUtils.isEmpty(m_tv5)){
				Toast.makeText(FittingUploadActivity.this,"请输入数量",Toast.LENGTH_LONG).show();
				break;
			}
			result=true;
		} while (false);
		return result;
	}
	
	@Override
	public int getMainLayout() {
		return R.layout.activity_fitting_upload;
	}
	@Override
	public void dataSubmit(int funId) {
		
	}
	@SuppressWarnings("unchecked")
	@Override
	public  Object dataParse(int funId,String json)throws Exception {
		Object result=null;
		switch (funId) {
		case  FUNID1:
			// Both requests answer with the same plain Result shape. Only dataSuccess treats them
			// differently.
			result=Result.parse(json);
			break;
		case  FUNID2:
			result=Result.parse(json);
			break;
		default: 
			break;
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case  FUNID1:
			// On success the screen finishes. On failure the server message is shown and the form
			// stays filled in so it can be sent again.
			Result	mResult=(Result) result;
			if (mResult.isSuccess()) 
			{
			    MyToast.showLongToast(this, "提交成功");
			    finish();
			} else {
				MyToast.showLongToast(this, mResult.getMsg());
			}
			break;
		case  FUNID2:
			Result	mResult1=(Result) result;
			if (mResult1.isSuccess()) 
			{
				// The upload result is read as a JSON array of names, joined with commas, and the
				// trailing comma is cut. For example, ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg". If
				// parsing throws, img stays empty and the request is still submitted, without
				// images.
				String img="";
				try {
					JSONArray array= new JSONArray(mResult1.getResult());
					for(int i=0;i<array.length();i++){
						img=img+array.get(i)+",";
					}
				} catch (Exception e) {
					System.out.println("解析图片错误:"+e.toString());
				}
				if(img.length()>0){
					img=img.substring(0,img.length()-1);
				}
		        loadData(img);
			} else {
				MyToast.showLongToast(this, mResult1.getMsg());
			}
			break;
		default: 
			break;
		}
	}
	@Override
	public void dataError(int funId) {

	}
	/**
	 * 提交数据
	 */
	private void loadData(String img){
		// The company id and user id come from shared preferences. They are sent with the text of
		// every field and the joined image names.
		String cid=MyShared.GetString(FittingUploadActivity.this, "user.default.CId");
		String userid=MyShared.GetString(FittingUploadActivity.this,"user.default.userid");
		HttpRequest.GetFittingSubmitHandler(this, true, FUNID1, this, cid,userid,StringUtils.getEditText(m_tv1),StringUtils.getEditText(m_tv2),StringUtils.getEditText(m_tv3)
				,StringUtils.getEditText(m_tv4),StringUtils.getEditText(m_tv5),img,StringUtils.getEditText(m_tv7));
	}

	  /**
	   * The camera request is started with this constant, so onActivityResult can route it
	   * here.
	   */
	  public final static int REQUEST_CODE_TAKE_PICTURE = 3;//拍照
	  public final static int REQUEST_CODE_LOAD_IMAGE = 4;
	  /**
	   * Path of the photo to add. For the camera it is set before launch, because the camera
	   * writes to that file and the result Intent carries no path. For the gallery it is resolved
	   * from the result.
	   */
	  private String mFilePath;
	  private File fileRsult=null;
	  /**
	   * 拍照或从本地选图片
	   * 
	   */
	  
	  private ICustomListener listenerPic =new ICustomListener() {

			// Tag 0 opens the camera and tag 1 opens the gallery. The camera is only launched when
			// external storage exists; otherwise nothing happens.
			@Override
			public void onCustomListener(int tag, Object obj, int position) {
					switch (tag) {
					case 0:
						// 拍照
						if (FileAccessor.isExistExternalStore()) {
							Intent 		intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							File tackPicFilePath = FileAccessor.getTackPicFilePath();
							if (tackPicFilePath != null) {
								Uri 	uri=Uri.fromFile(tackPicFilePath);
								if (uri != null) {
									intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
								}
								mFilePath = tackPicFilePath.getAbsolutePath();
							}
							startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
						}
						break;
					case 1:
						// 从图库选取
						Intent i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(i, REQUEST_CODE_LOAD_IMAGE);
						break;
					default:
						break;
					}
			}
		};
		  @Override
		    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		        // Only RESULT_OK is handled, so a cancelled pick leaves the list unchanged.
		        if (Activity.RESULT_OK == resultCode) {
		            switch (requestCode) {
		            case REQUEST_CODE_TAKE_PICTURE:
		            case REQUEST_CODE_LOAD_IMAGE:
		                if (requestCode == REQUEST_CODE_LOAD_IMAGE) {
		                    mFilePath = DemoUtils
		                    .resolvePhotoFromIntent(FittingUploadActivity.this, data, FileAccessor.IMESSAGE_IMAGE);
		                }
		                // The file must exist before it is added. The new entity goes in before
		                // the placeholder, and a fresh adapter replaces the old one so the grid
		                // shows the new list.
		                if (!TextUtils.isEmpty(mFilePath)) {
		    				File file = new File(mFilePath);
		    				if (file != null && file.exists()) {
		    					fileRsult = file;
		    					PhotosEntity entity = new PhotosEntity();
		    					entity.setAppname("");
		    					entity.setAppid("");
		    					entity.setImgurl(mFilePath);
		    					entity.setImgurlNet(mFilePath);
		    					lists=updatePhotos(lists,entity);
		    					PhotoListAdapter adpater1 = new PhotoListAdapter(this,lists,R.layout.listitem_question_photos,listener);
		    					m_gridview.setAdapter(adpater1);
		    				}
		                }
		                break;
		            default:
		                break;
		            }
		        }
		    }
		  /**
		   * 处理图列表数据，末尾保留添加图片的占位项
		   */
			private ArrayList<PhotosEntity> updatePhotos(ArrayList<PhotosEntity> photoList,PhotosEntity entity){
			    // Strips the placeholder, appends the optional new entity, then puts the
			    // placeholder back at the end. For example, [p1, E] plus p2 gives [p1, p2, E]. If
			    // the input counts as empty, a new list is built, so callers must store the
			    // returned list.
			    if(!StringUtils.isEmpty(photoList)){
			        photoList.remove(entityEmpty);
			    }
			    else{
			    	photoList = new ArrayList<PhotosEntity>();
			    }

			    // Copying to a temporary list, then clearing and refilling, keeps a non-empty
			    // input list as the same object.
			    List<PhotosEntity> listPhotosTemp = new ArrayList<PhotosEntity>();
			    listPhotosTemp.addAll(photoList);
			    photoList.clear();
			    if(entity!=null){
			    	listPhotosTemp.add(entity);
			    }
			    photoList.addAll(listPhotosTemp);
			    photoList.add(entityEmpty);
			    return photoList;
			}
			private ICustomListener listener=new ICustomListener() {
				@Override
				public void onCustomListener(int type, Object obj, int position) {
					// Position indexes lists including the placeholder. Type 0 deletes that item
					// and rebuilds the grid. Type 1 opens the picture picker. Type 3 opens the
					// viewer.
					switch (type) {
					case 0://删除图片
						lists.remove(position);
				    	lists=updatePhotos(lists,null);
				    	PhotoListAdapter adpater1 = new PhotoListAdapter(FittingUploadActivity.this,lists,R.layout.listitem_question_photos,listener);
				    	m_gridview.setAdapter(adpater1);
						break;
					case 1://添加图片
						MyApplication.hideSoftInput(m_r_layout1);
						// The size counts the placeholder. Six photos give a size of 7, which is
						// over 6, so a seventh add is refused. Five photos give a size of 6, so
						// one more is still allowed.
						if(lists.size()>6){
							Toast.makeText(FittingUploadActivity.this,"最多上传6张",Toast.LENGTH_LONG).show();
							return;
						}

						PopupWindowSelectPicMulti menuWindow= new PopupWindowSelectPicMulti(FittingUploadActivity.this,listenerPic);    
						menuWindow.showAtLocation((View) findViewById(R.id.m_root), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
						break;
					case 3://图片查看
						ArrayList<PhotosBigEntity> list_Ads = new ArrayList<PhotosBigEntity>();
						// The viewer gets only the real photos, since the placeholder is skipped.
						// The tapped position is passed unchanged.
						for (int j = 0; j < lists.size()-1; j++) {
							PhotosBigEntity photosBigEntity = new PhotosBigEntity();
							photosBigEntity.setName(lists.get(j).getAppname());
							photosBigEntity.setUrl(lists.get(j).getImgurl());
							list_Ads.add(photosBigEntity);
						}
						Intent i = new Intent(FittingUploadActivity.this,PhotoDetaiActivity.class);
						i.putExtra("list", list_Ads);             //注意list中的元素须可序列化
						i.putExtra("position", position);
						startActivity(i);
						break;
					default:
						break;
					}
				}
			}; 
			
			/**
			 * Each real photo is shrunk through FileAccessor.getSmallPicture and put under the key
			 * "file0", "file1" and so on. If shrinking throws, a null file is still mapped under
			 * that key. The upload is sent as FUNID2, and dataSuccess continues with the submit.
			 */
			private void  uploadFile(ArrayList<PhotosEntity> listFile){
				Map<String, File> mapFile = new HashMap<String, File>();
				System.out.println("listFile.size():"+listFile.size());
				for(int i=0;i<listFile.size()-1;i++){
					System.out.println("listFile.size111():"+listFile.get(i).getImgurl());
				}
				for(int i=0;i<listFile.size()-1;i++)
				{
					File fileSmall=null;
					try {
						String filePathStr=FileAccessor.getSmallPicture(listFile.get(i).getImgurl());
						fileSmall = new File(filePathStr);
					} catch (Exception e) {
						System.out.println("上传图片错误："+e.toString());
						e.printStackTrace();
					}
						mapFile.put("file"+i, fileSmall);
				}
				HttpRequest.GetImgFileUpHandler(this, true, FUNID2, this, "Fitting", mapFile);
			}
}
