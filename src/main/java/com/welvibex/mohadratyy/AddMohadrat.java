/*
 * Form fragment that either inserts a new lecture row into the Mohadraty table or, when the static
 * stutes is false, edits the row named by mohadranameForModify. onActivityCreated binds the
 * fields, the day spinner and the button. The button's handler runs on a worker thread: for a new
 * entry it calls mohadranExist and then CreateNewMohadra, and for an edit it calls modify. Callers
 * set stutes and mohadranameForModify before the view is created, since both are read there;
 * modify sets stutes back to true. The cursor field c carries the edited row from
 * onActivityCreated into modify.
 */
package com.welvibex.mohadratyy;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import ralveRix.Time;

public class AddMohadrat extends Fragment {
	/**
	 * Static mode flag: true adds a row, false edits one. It is read when the view is built and on
	 * each button press, and modify resets it to true.
	 */
	public static boolean stutes = true;
	/**
	 * Name of the row being edited; it is the key for loading the row in edit mode and for the
	 * update in modify.
	 */
	public static String mohadranameForModify;
	public Button addnew ;
	public static EditText time ;
	 /**
	  * Saved as the lecture time; set by the time picker, and from the row in edit mode.
	  */
	 public  static String  timeString;
	/**
	 * Day name chosen in the spinner, written only by its listener from daysOfWeek; it is saved
	 * with the row and used in the duplicate check.
	 */
	String day = null;
	 String period = "0:0:0";
	 Handler handler ; 
     String[] daysOfWeek;
     /**
      * Holds the row loaded in edit mode until modify reads its day column; in add mode
      * mohadranExist reuses it and closes it.
      */
     Cursor c ;
	
	  @Override
	    public View onCreateView(
				LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			
			View v = inflater.inflate(R.layout.tab2, null);

			return v;
	    }
	  
	  @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	      super.onActivityCreated(savedInstanceState);
	      final EditText name = (EditText) getView().findViewById(R.id.mohadraname);
	     name.setEnabled(stutes);
	      final EditText profname = (EditText) getView().findViewById(R.id.prof);
	      final EditText place = (EditText) getView().findViewById(R.id.place);
	      final EditText periodHours = (EditText) getView().findViewById(R.id.hours);
	      final EditText periodMinuts = (EditText) getView().findViewById(R.id.minuts);
		      time = (EditText)getView(). findViewById(R.id.time);
		      // With no key listener the field cannot be typed into, so clicking it to open the
		      // Timepicker is the only way to change it.
		      time.setKeyListener(null);
		      time.setClickable(true);
		      time.setOnClickListener(new View.OnClickListener(){

		 		@Override
		 		public void onClick(View v) {
		 		Timepicker time = new Timepicker(); 
			 	time.whattabCall = 1;
		 		time.timepicker(getActivity());
		 		}
		    	  
		      });
		      
		     addnew =  (Button) getView().findViewById(R.id.addnew);
			  // Edit mode relabels and restyles the button; add mode keeps the look from the
			  // layout.
			  if(stutes == true){
				   addnew =  (Button) getView().findViewById(R.id.addnew);
			   }else{
				   addnew.setText("عدّل");
				   	addnew.setBackgroundColor(Color.WHITE);
				   	addnew.setTextColor(Color.BLUE);
				   	addnew.setTextSize(20);
			   }
		     Spinner days = (Spinner) getView().findViewById(R.id.daysSelector);
	      addnew.setOnClickListener(new View.OnClickListener() {
	         
	   		@Override
	   		public void onClick(View v) {
	   			
	   				if(stutes == true){
	   				// Insert the new lecture unless it already exists on that day
		   			new Thread(new Runnable() {
			   	    public void run() {
		   			 // The period is stored as hours:minutes:00, so fields 1 and 30 give
		   			 // "1:30:00", and two empty fields give "::00".
		   			 period = periodHours.getText().toString() + ":" + periodMinuts.getText().toString() + ":00";
		   			 // A row with the same name on the same day blocks the insert; in both
		   			 // branches the form is cleared afterwards.
		   			 if(mohadranExist(name.getText().toString(),day)== false){
			   			 CreateNewMohadra(name.getText().toString(), profname.getText().toString(), place.getText().toString(),
			   					 timeString , day, period);
			   			// Reset The Fields
			   			resetFields(name,profname,place,periodHours,periodMinuts);
		   			 }else{
		   				// Called from this worker thread; the dialog class posts its own work to
		   				// the UI thread.
		   				AddVerificationDialog g = new AddVerificationDialog();
		   				g.title = "المحاضره موجوده فى نفس اليوم";
		   				g.activity = getActivity();
		   				 g.AddVerificationDialog(null);
		              // Reset The Fields
		   				resetFields(name,profname,place,periodHours,periodMinuts);
		   			 }
		   		}
		   }).start();
	   			}else if (stutes == false) {
	   				new Thread(new Runnable() {
			   	        public void run() {
			   	        	modify(profname.getText().toString(), place.getText().toString(), periodHours.getText().toString(),
			   	        			periodMinuts.getText().toString() );
			   	        	// The host activity is finished only after modify returns, which
			   	        	// includes its 1.5 second sleep.
			   	        	getActivity().finish();
			   	        }
			   }).start();
	   			}
	   				
	   			}
	   			 
	      });
	        
		        daysOfWeek = getResources().getStringArray(R.array.weekDays);
		        ArrayAdapter aa = new ArrayAdapter(getActivity(),R.layout.spinner_items,daysOfWeek);
		        
		        days.setAdapter(aa);
		        	
		        days.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
		          public void onItemSelected(AdapterView<?> parent, View v,
		                int position, long id) {
		          	// Fires both for user choices and for the setSelection calls below, so day
		          	// always follows the spinner's current item.
		          	day = daysOfWeek[position];
		            }

		            public void onNothingSelected(AdapterView<?> parent) {
		            }

		          });
		        // Preselects today's name from Time.currentday; in edit mode the row's own day,
		        // set below, overrides this.
		        for(int i = 0 ; i < daysOfWeek.length ; i++){
	    	    	if(daysOfWeek[i].equals(ralveRix.Time.currentday())){
	    	    		days.setSelection(i);
	    	    	}
	    	    }
		        if(stutes == false){
		        	
		        		
		        		name.setText(mohadranameForModify);
		        			// Loads the row being edited, keyed by name and the day chosen in
		        			// AllMohadrat, or the first row of that name from its all-days entry;
		        			// modify() updates that row by its name and day; columns are 0 name,
		        			// 1 prof, 2 place, 3 time, 4 day, 5 period.
		        			if (AllMohadrat.selecteddayIndex == 0)
		        			c = CalculatForNotificate.mydatabase.rawQuery("SELECT * FROM Mohadraty where mohadra_name=?;",
		        					new String[] { String.valueOf(mohadranameForModify) });
		        			else
		        			c = CalculatForNotificate.mydatabase.rawQuery("SELECT * FROM Mohadraty where mohadra_name=?"+
		        					" and day=?; ", new String[] { String.valueOf(mohadranameForModify),
		        							AllMohadrat.daysOfWeek[AllMohadrat.selecteddayIndex] });
		        			// Expects the query to have found a row. c is left open because modify
		        			// later reads its column 4 as the update key.
		        			c.moveToFirst();
		        			profname.setText(c.getString(1));
			    				place.setText(c.getString(2));
			    				time.setText(ralveRix.Time.returntimeuserformateFromString(c.getString(3)));
			    				// Kept as the time to save unless the picker sets another.
			    				timeString = c.getString(3);
			    				for(int i = 0 ; i < daysOfWeek.length ; i++){
			    	    	    	if(daysOfWeek[i].equals(c.getString(4))){
			    	    	    		days.setSelection(i);
			    	    	    	}
			    	    	    }
			    				// Elements 1 and 2 of the array from Time.timeFromString fill the
			    				// hours and minutes fields; AllMohadrat's filltable reads the same
			    				// elements for display.
			    				periodHours.setText( ralveRix.Time.timeFromString(c.getString(5))[1] +"");
			    				periodMinuts.setText( ralveRix.Time.timeFromString(c.getString(5))[2] +"");
			    				period = periodHours+":"+periodMinuts;
		        
		        }
	      
	    }
	  /**
	   * Rejects an empty name. Otherwise it inserts on a new thread, binding values by position to
	   * the six columns in the order name, prof, place, time, day, period. It then shows a
	   * confirmation dialog, clears setdateFromSetting and calls
	   * CalculatForNotificate.setTodayData.
	   */
	  public void CreateNewMohadra(final String name,final  String prof,final  String place,final  String time
	  ,final  String day, final  String period)
	  {
		  // Only a null or empty name is rejected; the other fields may be empty. The toast goes
		  // through runOnUiThread because this method is called from a worker thread.
		  if(name == null || name.length() < 1){
	  		getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast toast = Toast.makeText(getActivity(), "اسم المحاضره فاضى", Toast.LENGTH_SHORT);
				  		toast.show();
					}
				});
	  		
	  	}else {
	  		// Do the Insert Query
	  		new Thread(new Runnable() {
	  	        public void run() {
	  				CalculatForNotificate.mydatabase.execSQL("INSERT INTO Mohadraty VALUES (?,?,?,?,?,?);",
	  						new Object[] { name, prof, place, String.valueOf(time), String.valueOf(day), period });
	  				
	  	      // Notify that the data is added
	  	final AddVerificationDialog d = new AddVerificationDialog();
	  	d.activity = getActivity();
	  	d.title = "كدا انت ضفت  المحاضره";
	  	 d.AddVerificationDialog(null);
	   // Update and calculate the recent events
  	CalculatForNotificate.setdateFromSetting = false;
	  	 CalculatForNotificate.setTodayData();
	  	try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	  	}}).start();
	   }
	  }
	  /**
	   * Updates the row loaded into the form, matched by its name and the day it was loaded with.
	   */
	  private void modify(String profname, String place, String periodHours, String periodMinuts) {
		  // Only prof, place, time, day and period are written; the name column keeps its value.
		  ContentValues cv=new ContentValues();
		  cv.put("prof", profname);
		  cv.put("place", place);
		  cv.put("time", timeString);
		  cv.put("day", day);
		  // Rebuilt in the same hours:minutes:00 form used on insert, so 2 and 15 become
		  // "2:15:00".
		  period = periodHours+":"+periodMinuts + ":" + "00";
		  cv.put("period", period);
		  // The where clause takes the day from the loaded cursor, not the newly chosen day. This
		  // lets a changed day move the row instead of matching nothing.
		  CalculatForNotificate.mydatabase.update("Mohadraty", cv, "mohadra_name=? and day=?",
				  new String[] { String.valueOf(mohadranameForModify), c.getString(4) });
	      // Notify that the data is modified
	final AddVerificationDialog d = new AddVerificationDialog();
	  	d.activity = getActivity();
	  	d.title = "كدا انت عدلت  المحاضره  ";
	  	 d.AddVerificationDialog(null);
	   // Update and calculate the recent events
  	CalculatForNotificate.setdateFromSetting = false;
	  	 CalculatForNotificate.setTodayData();
	  	try {
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	  	getActivity().runOnUiThread(new Runnable(){

			@Override
			public void run() {
				
				// Switches the action bar back to its first tab; this must run on the UI thread.
				MainActivity.actionbar.setSelectedNavigationItem(0);
				
			}});
	  
	  		
	  	 // Puts the shared flag back into add mode for the next time the form is built.
	  	 stutes = true;
		
	}
	  
	/**
	 * Returns true when at least one row has this name and day, and closes the cursor on both
	 * paths. A null day is bound as the text "null".
	 */
	private boolean mohadranExist(String name,String day) {
		boolean isExist = true;
		c = CalculatForNotificate.mydatabase.rawQuery("SELECT * FROM Mohadraty WHERE mohadra_name=?" +
				" AND day=?;", new String[] { name, String.valueOf(day) });
		if(c.getCount()>0){
			isExist = true;
			c.close();
		}else{
			isExist = false;
			c.close();
		}
			return isExist;
	}
	 private void resetFields(final EditText name, final EditText profname, final EditText place,
			 final EditText periodHours, final EditText periodMinuts){
		 	// The field updates are posted to the UI thread because both callers run this from
		 	// worker threads.
		 	getActivity().runOnUiThread(new Runnable(){

				@Override
				public void run() {
					name.setText("");
					profname.setText("");
					place.setText("");
					periodHours.setText("");
					periodMinuts.setText("");
				}});
	    	
	    }
	  
	  
	   @Override
	   public void onDestroy() {
		   super.onDestroy();
		   // Releases whichever cursor c last held, the edit-mode row or a closed duplicate-check
		   // cursor.
		   if (c != null) c.close();
	    }
	 
	 }
