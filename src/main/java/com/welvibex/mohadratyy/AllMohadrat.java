/*
 * Fragment that lists stored lectures in a fixed table of 20 prebuilt rows, for one weekday or, at
 * spinner index 0, for every day. Choosing a spinner entry calls getmohadratForTHatDay for each
 * day to be shown. That method reads rows from Mohadraty into six parallel static arrays through
 * setandorderArrays, which sorts them with ordertimes, and filltable copies them into TableRow and
 * TextView views found by resource name. When CalculatForNotificate.isallMohadratORdaynotify is
 * set, the screen plays a notification, hides the spinner and the delete button, and selects the
 * next day. Tapping a row opens DeleteOrModifyDialog with that row's name.
 */
package com.welvibex.mohadratyy;

import android.content.res.Resources;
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
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import ralveRix.Time;

public  class AllMohadrat extends Fragment {
	 TableLayout tl ;
	 /**
	  * Spinner position of the day shown, where 0 is the all-days entry. The delete button uses it
	  * to name the day to delete, and AddMohadrat uses it to pick the row to edit.
	  */
	 public static int selecteddayIndex = 0; 
	 /**
	  * Copied from CalculatForNotificate.isallMohadratORdaynotify on creation; true switches the
	  * screen to its notification layout.
	  */
	 public static boolean statue =false;
	/**
	 * True while index 0 is selected; it changes how the table is reset in getmohadratForTHatDay
	 * and what the fifth column shows in filltable.
	 */
	public static  boolean  isAlldays = false;
	private Cursor c ;
	int counter = 0;
	String mohadraname ;
	/**
	 * These six arrays run in parallel: index i in each holds one field of the same lecture, and
	 * all are rebuilt for each queried day.
	 */
	private static String[]orderesmohadrat;
	private static String[]orderesmohadratprofs;
	private static String []orderesmohadratplaces;
	private static String[]orderesmohadrattimes;
	private static String []orderesmohadratdays;
	private static String []orderesmohadratperiods;
	Handler handler ;
	public static String[] daysOfWeek;
	/**
	 * Row count of the last day queried, or 0 when it had none; it decides whether the delete
	 * button is enabled.
	 */
	int cursorsize ;
	Resources resource ;
	/**
	 * Next free table slot in all-days mode, carried across filltable calls; it is set to 0 before
	 * each all-days fill.
	 */
	public static int arraycounter = 0 ;
	 boolean  fillOrReset = true;
  @Override
    public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		
		View v = inflater.inflate(R.layout.tab3, null);

		return v;
    }
  
  @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	      super.onActivityCreated(savedInstanceState);
	      
	      statue =CalculatForNotificate.isallMohadratORdaynotify;
	      
	      if(statue == true){
	    	  
	    	  NotaficateChatHeadSound.notification(getActivity());
	      }
	  	 
	 	 final TextView v = (TextView)getActivity().findViewById(R.id.TextView205);
	    	tl = (TableLayout)getView().findViewById(R.id.mohadratTable);
	    	  // Initialize the Delete Button
	        final Button deleteall =(Button) getView().findViewById(R.id.deletall);
	        
	        
	        if(statue == true){
	        	deleteall.setVisibility(Button.INVISIBLE);
	        }
	    	  deleteall.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Asks for confirmation before deleting the selected day's lectures; mohadraname
				// here carries the day name.
				YesOrNoDialog dd = new YesOrNoDialog();
				dd.staues = 1;
				dd.mohadraname = daysOfWeek[selecteddayIndex];
				dd.YesOrNoDialog(getActivity(),"كدا هتمسح  محاضرات يوم " + daysOfWeek[selecteddayIndex]) ;
				
	    	  }});
	     TextView yourTomorow =(TextView)getView().findViewById(R.id.tomorowmohadrat);
	     yourTomorow.setVisibility(TextView.INVISIBLE);
	     if(statue == true){
	    	 yourTomorow.setVisibility(TextView.VISIBLE);
	     }
	       Spinner spinerdays = (Spinner)getView(). findViewById(R.id.spinner1);
	    // Index 0 of this array is treated as all days and indexes 1 onward as single days, which
	    // is why the all-days loop starts at 1.
	    daysOfWeek = getResources().getStringArray(R.array.weekDays2);
	        ArrayAdapter aa = new ArrayAdapter(getActivity(), R.layout.spinner_items, daysOfWeek);
	        
	     spinerdays.setAdapter(aa);
	    resource = getResources();
	    if(statue == true){
	    	spinerdays.setVisibility(Spinner.INVISIBLE);
	    }
    
    spinerdays.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
        //which element have been selected
   
	public void onItemSelected(AdapterView<?> parent, View view,
              int position, long id) {
		selecteddayIndex = position;      
	
		// In all-days mode delete is disabled and the table is cleared once. Each day from 1 to
		// length-1 is then appended in array order, sorted by time within that day.
		if(position == 0){
			isAlldays = true;
			
			deleteall.setEnabled(false);
			deleteall.setTextColor(Color.GRAY);
      				 v.setText("اليوم");
      				 arraycounter = 0;
      				 resetTable();
      				 for (int i = 1 ; i < daysOfWeek.length ; i++){
      					getmohadratForTHatDay(i);
      				 }
		}else{
			v.setText("المده");
			 isAlldays = false;
		  
				 // For a single day the delete button is enabled only when that day has rows.
				 getmohadratForTHatDay(position);	
				 if(cursorsize > 0){
						deleteall.setEnabled(true);
						deleteall.setTextColor(Color.WHITE);
				 }else{
					 deleteall.setEnabled(false);
					 deleteall.setTextColor(Color.GRAY);
				 } 
		
		}
      
  
              }

          
              public void onNothingSelected(AdapterView<?> parent) {
            }
   
        });
     
    // Outside notification mode the spinner starts on today's entry; if no name matches, the
    // previous static index remains.
    if(statue == false){
    for (int i =0 ; i < daysOfWeek.length ; i++){
    	if(daysOfWeek[i].equals(ralveRix.Time.currentday())){
    		selecteddayIndex = i ;
    	}
    }
    }
    // Shifts the day index by one for the all-days entry at 0, then advances to the next day; when
    // i + 1 is the last index (Friday) it wraps to 1 (Saturday).
    if(statue == true){
    	int i =ralveRix.Time.currentDayIndex();
    	selecteddayIndex = i+1;
    	if(selecteddayIndex == daysOfWeek.length - 1){
    		selecteddayIndex = 1;
    	}else{
    		selecteddayIndex++;
    	}
    }
    // onItemSelected then fills the table for this index.
    spinerdays.setSelection(selecteddayIndex);
    }
  /**
   * Loads one day's lectures. With rows it fills the arrays and the table; with none it sets
   * cursorsize to 0. In single-day mode the table is cleared first either way, while all-days mode
   * keeps earlier days' rows.
   */
  private void getmohadratForTHatDay(final int position){
	  	// get the mohadarat of the selected day
	 c = CalculatForNotificate.mydatabase.rawQuery("SELECT * FROM Mohadraty WHERE day='" + daysOfWeek[position] + "';", null);
	
	  	if(c.getCount() > 0){
	  		 // This is called from onItemSelected on the UI thread, so runOnUiThread runs the
	  		 // action at once. cursorsize is therefore set before the caller checks it and before
	  		 // c is closed.
	  		 getActivity().runOnUiThread(new Runnable() {  
					
					@Override
					public void run() {
					    // Recent table rows
					    cursorsize = c.getCount();
					
							}
					  });
	  	// Fill the table		
	  	if(isAlldays == false){
	  		resetTable();
	  		}
	  		
	  			
	  				setandorderArrays();
	  				filltable();
	  			
	  				
	  	   }else{
	  		// No lectures on that day
	  		cursorsize = 0;
	  		if(isAlldays == false){
	  			resetTable();
	  		}
	  	   }
	  	c.close();
  }
  /**
   * Writes the sorted arrays into rows found by name: row k is "TableRow"+k and its cells are
   * "TextView"+k+col for col 1 to 5, so row 19, column 3 is TextView193. Single-day mode fills
   * downward from row 19 using i, and all-days mode uses arraycounter instead.
   */
  private void filltable() {
	  // Stops at 20 rows or at the first null name.
	  for(int i = 0 ; i < orderesmohadrat.length && i < 20; i++){
		  if(orderesmohadrat[i] == null){
			
			  break;
		  }
   final int trid;
   if(isAlldays == true){
	   // Rows fill from TableRow19 downward; in all-days mode arraycounter carries the position
	   // across days, up to the 20th row.
	   if(arraycounter == 20){
		   break;
	   }
	   trid = 19 - arraycounter;
	   arraycounter++;
   }else{
    trid = 19-i;
   }
   final String rowid ="TableRow" + trid;
   int rowid_resourceID= resource.getIdentifier(rowid, "id",getActivity().getPackageName()); 
	final TableRow tr =(TableRow)getView(). findViewById(rowid_resourceID);
	tr.setClickable(true);
							
					        // Get the Table Column
					         for(int g = 0 ; g < 5 ; g++){
					        	 final int counter = g+1;
					        	String textviewid ="TextView" + trid +""+ counter;
					        	int colid = resource.getIdentifier(textviewid, "id", getActivity().getPackageName());
					        	final TextView text = (TextView)getView(). findViewById(colid);
					        	
					        	 if (g == 0){
					        		 
					        			text.setText(orderesmohadrat[i]);
					        			}
					        	 else if(g == 1){
					        		 
					        			 text.setText(orderesmohadratprofs[i]);
					        		 }
					        	 else if(g == 2){
					        		 // Putting Place Now
					        		 text.setText(orderesmohadratplaces[i]);
					        	 }
					        	 else  if( g == 3){
					        		 //	Putting Time Now
					        		
					        		
					        		 text.setText(ralveRix.Time.returntimeuserformate(Time.timeFromString(orderesmohadrattimes[i])[1] ,Time.timeFromString(orderesmohadrattimes[i])[2]));	
					        	 }else if (g == 4){
					        		
					        		
					        		
					        		 // The fifth column shows the day in all-days mode; otherwise
					        		 // it shows the duration's elements 1 and 2 as h:m, so 1 and
					        		 // 30 display as "1:30".
					        		 if(isAlldays == true){
					        			 text.setText(orderesmohadratdays[i]);
					        		 }else{
					        		//	Putting Period Now	
					        		 int[] periodtime = ralveRix.Time.timeFromString(orderesmohadratperiods[i]);
					        		 
					        			
					        			 text.setText(periodtime[1] + ":"+periodtime[2]);
					        		 }
					        	}
					        }
					        // Captures the row id so that a click reads this row's name cell at
					        // the moment of the click.
					        final int i2 = trid;
					        tr.setOnClickListener(new View.OnClickListener(){

								@Override
								public void onClick(View v) {
									
									String textviewid ="TextView" + i2 +"1";
						        	int colid = resource.getIdentifier(textviewid, "id", getActivity().getPackageName());
						        	final TextView textview = (TextView)getView(). findViewById(colid);
						        	mohadraname  = textview.getText().toString();
						        	DeleteOrModifyDialog deletormodify = new DeleteOrModifyDialog();
									deletormodify.DeleteOrModifyDialog(getActivity(),mohadraname);
								
								}});
					       tr.setVisibility(TableRow.VISIBLE);
	  }
	  
  }
  /**
   * Hides all 20 rows; hidden rows keep their old text and listeners until filltable writes over
   * them.
   */
  public void resetTable() {
		 for(int i = 0 ; i < 20 ; i++){
			 // Get the Table ROW
			int trid = 19-i;
			String rowid ="TableRow" + trid;
			int rowid_resourceID= resource.getIdentifier(rowid, "id",getActivity().getPackageName()); 
       	final TableRow tr =(TableRow)getView(). findViewById(rowid_resourceID);
       	tr.setVisibility(TableRow.INVISIBLE);}
			}

   @Override
    public void onStop() {
        super.onStop();
       

    }
   
   
   
      /**
       * Exchange sort on start time: for each filled slot i, every later slot g is swapped into i
       * whenever Time.isLessThan(times[i], times[g]) returns false, which includes equal times.
       * All six arrays swap together, so each lecture's fields stay at the same index.
       */
      public static void ordertimes (){
	   
		
	  	for (int i = 0 ; i < orderesmohadrattimes.length ; i++ ){
	  		 if(orderesmohadrattimes[i] == null){
	  			 break;
	  		 }
	  		for(int g = i+1 ; g < orderesmohadrattimes.length ; g++ ){
	  			
	  			if(ralveRix.Time.isLessThan(orderesmohadrattimes[i],orderesmohadrattimes[g])){
	  			}else {
	  				
	  				String temp = orderesmohadrattimes[g];
	  				orderesmohadrattimes[g] = orderesmohadrattimes[i];
	  				orderesmohadrattimes[i] = temp;
	  				
	  				String tempfornames = orderesmohadrat[g];
	  				orderesmohadrat[g] = orderesmohadrat[i];
	  				orderesmohadrat[i] = tempfornames;
	  				
	  				
	  				String tempfordays =orderesmohadratdays[g];
	  				orderesmohadratdays[g] =  orderesmohadratdays[i];
	  				orderesmohadratdays[i] =  tempfordays;
	  				
	  				
	  				String tempforperiods = orderesmohadratperiods[g];
	  				orderesmohadratperiods[g] = orderesmohadratperiods[i];
	  				orderesmohadratperiods[i] =  tempforperiods;
	  				
	  				String tempforplaces = orderesmohadratplaces[g];
	  				orderesmohadratplaces[g] = orderesmohadratplaces[i];
	  				orderesmohadratplaces[i] = tempforplaces;
	  				
	  				
	  				String tempforprofs = orderesmohadratprofs[g];
	  				orderesmohadratprofs[g] =  orderesmohadratprofs[i];
	  				orderesmohadratprofs[i] = tempforprofs;
	  				
	  			}	
			
	  		}
	 }
	   }
   
   
   //	set and Order Arrays
   private void setandorderArrays(){

	   // Every array is sized to the cursor's row count, so each slot is filled unless a column
	   // value is null.
	   orderesmohadrat = new String[c.getCount()];
	   orderesmohadratprofs = new String[c.getCount()];
	   orderesmohadratplaces = new String[c.getCount()];
	   orderesmohadrattimes = new String[c.getCount()];
	   orderesmohadratdays = new String[c.getCount()];
	   orderesmohadratperiods = new String[c.getCount()];
	   c.moveToFirst();
	   int i=0;
	   while(!c.isAfterLast() && i<orderesmohadrat.length) {
		   orderesmohadrat[i] =  c.getString(0); //gets the name of the Mohadra from the SQL data base
		   orderesmohadratprofs[i] = c.getString(1); //gets the name of the prof from the SQL data base
		   orderesmohadratplaces[i] = c.getString(2); //gets the name of the place from the SQL data base
		   orderesmohadrattimes[i] = c.getString(3); //gets the Time from the SQL data base
		   orderesmohadratdays[i] = c.getString(4); //gets the name of the day from the SQL data base
		   orderesmohadratperiods[i] = c.getString(5); //gets the Period from the SQL data base
	c.moveToNext();
	i++;
	   }
	   ordertimes();
   }
   @Override
   public void onDestroy() {
   
   if(statue == true){
	   Thread.currentThread().interrupt();
   }
     // Clears the notification flag, so the next creation copies false into statue and opens in
     // normal mode.
     CalculatForNotificate.isallMohadratORdaynotify = false ;
   super.onDestroy();
    
   }
}
