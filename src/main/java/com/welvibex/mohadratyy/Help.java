/*
 * Shows a help page made of sections that the user opens and closes by pressing a button for each
 * one. onCreateView inflates the page, and onActivityCreated looks up nine buttons through the
 * host activity and makes this fragment the one click listener for all of them. onClick picks the
 * section from the clicked button's id, looks up the matching LinearLayout again on every click,
 * and switches it between VISIBLE and GONE. The only state kept is the visibility of those
 * layouts.
 */
package com.welvibex.mohadratyy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragment;

public class Help extends SherlockFragment implements OnClickListener {
	/**
	 * These are kept as fields only so that onActivityCreated can attach the listener to each
	 * button; onClick tells the buttons apart by view id, not by these references.
	 */
	Button toadd,todele,toseew,todeleday,todeletall,todisable,tosent,torecieve,toclosenotification;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with no parent, so the root's layout parameters from the XML are
		// not applied here; the fragment manager adds the returned view to the container.
		View convertview=inflater.inflate(R.layout.help, null);
		return convertview;	
						
		}
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			// The lookups go through the activity, which works because this fragment's view is
			// already attached when onActivityCreated runs. An id that is not in the layout gives
			// null, and the setOnClickListener calls below would then throw.
			toadd=(Button) getActivity().findViewById(R.id.toadd);
			todele=(Button) getActivity().findViewById(R.id.todelete);
			toseew=(Button) getActivity().findViewById(R.id.toseeall);
			todeleday=(Button) getActivity().findViewById(R.id.todeletday);
			todeletall=(Button) getActivity().findViewById(R.id.todeletall);
			todisable=(Button) getActivity().findViewById(R.id.todisable);
			tosent=(Button) getActivity().findViewById(R.id.tosent);
			torecieve=(Button) getActivity().findViewById(R.id.torecieve);
			toclosenotification=(Button) getActivity().findViewById(R.id.toclosenotification);
			
			// One shared listener serves all nine buttons, and onClick separates them by view id.
			toadd.setOnClickListener(this);
			todele.setOnClickListener(this);
			toseew.setOnClickListener(this);
			todeleday.setOnClickListener(this);
			todeletall.setOnClickListener(this);
			todisable.setOnClickListener(this);
			tosent.setOnClickListener(this);
			torecieve.setOnClickListener(this);
			toclosenotification.setOnClickListener(this);
			super.onActivityCreated(savedInstanceState);
		}
		
		@Override
		public void onClick(View v) {
			// Every case follows the same pattern. The layout is looked up fresh, and any state
			// other than VISIBLE, including INVISIBLE, becomes VISIBLE. VISIBLE becomes GONE, so a
			// closed section takes no space.
			switch (v.getId()) {
			case R.id.toadd:
				LinearLayout toaddinffolayot=(LinearLayout) getActivity().findViewById(R.id.toadd_layout);
				if(toaddinffolayot.getVisibility()==View.VISIBLE){
					toaddinffolayot.setVisibility(View.GONE);
				}
				else
				{
					toaddinffolayot.setVisibility(View.VISIBLE);
				}
				break;
				
				// The field todele holds the button with id R.id.todelete, and toseew holds
				// R.id.toseeall, so clicks on those buttons arrive with these ids.
				case R.id.todelete:
					LinearLayout todeleteinffolayot=(LinearLayout) getActivity().findViewById(R.id.todelete_layout);
					if(todeleteinffolayot.getVisibility()==View.VISIBLE){
						todeleteinffolayot.setVisibility(View.GONE);
					}
					else
					{
						todeleteinffolayot.setVisibility(View.VISIBLE);
					}
					break;
					
					case R.id.toseeall:
						LinearLayout toseealllayot=(LinearLayout) getActivity().findViewById(R.id.toseeall_layout);
						if(toseealllayot.getVisibility()==View.VISIBLE){
							toseealllayot.setVisibility(View.GONE);
						}
						else
						{
							toseealllayot.setVisibility(View.VISIBLE);
						}
						break;

						
						case R.id.todeletday:
							LinearLayout todeletedaylayot=(LinearLayout) getActivity().findViewById(R.id.todeletday_layout);
							if(todeletedaylayot.getVisibility()==View.VISIBLE){
								todeletedaylayot.setVisibility(View.GONE);
							}
							else
							{
								todeletedaylayot.setVisibility(View.VISIBLE);
							}
							break;
							
							
							case R.id.todeletall:
								LinearLayout todeletealllayot=(LinearLayout) getActivity().findViewById(R.id.todeletall_layout);
								if(todeletealllayot.getVisibility()==View.VISIBLE){
									todeletealllayot.setVisibility(View.GONE);
								}
								else
								{
									todeletealllayot.setVisibility(View.VISIBLE);
								}
								break;
								
								
								case R.id.todisable:
									LinearLayout todisablelayot=(LinearLayout) getActivity().findViewById(R.id.todisable_layout);
									if(todisablelayot.getVisibility()==View.VISIBLE){
										todisablelayot.setVisibility(View.GONE);
									}
									else
									{
										todisablelayot.setVisibility(View.VISIBLE);
									}
									break;
									
									
									case R.id.tosent:
										LinearLayout tosentlayot=(LinearLayout) getActivity().findViewById(R.id.tosent_layout);
										if(tosentlayot.getVisibility()==View.VISIBLE){
											tosentlayot.setVisibility(View.GONE);
										}
										else
										{
											tosentlayot.setVisibility(View.VISIBLE);
										}
										break;
										
										
										case R.id.torecieve:
											LinearLayout torecievelayot=(LinearLayout) getActivity().findViewById(R.id.torecieve_layout);
											if(torecievelayot.getVisibility()==View.VISIBLE){
												torecievelayot.setVisibility(View.GONE);
											}
											else
											{
												torecievelayot.setVisibility(View.VISIBLE);
											}
											break;
											
											
											// There is no default branch, so a click from any view
											// whose id is not listed here changes nothing.
											case R.id.toclosenotification:
												LinearLayout toclosenotificationlayot=(LinearLayout) getActivity().findViewById(R.id.toclosenotification_layout);
												if(toclosenotificationlayot.getVisibility()==View.VISIBLE){
													toclosenotificationlayot.setVisibility(View.GONE);
												}
												else
												{
													toclosenotificationlayot.setVisibility(View.VISIBLE);
												}
												break;	
			
		}	
	}


}
