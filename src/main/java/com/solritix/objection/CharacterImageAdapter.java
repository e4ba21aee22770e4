/*
 * Supplies the gallery with one freshly inflated view per character. The view's thumbnail, name
 * and description come from parallel static arrays indexed by position, and a fourth array of
 * longer text is read through getCharacterDetails. Item and id both equal the position, so callers
 * use the selected id directly as an array index. The arrays must keep the same length and order
 * as each other and as the Characters enum in ObjectionAppWidgetProvider, because the stored
 * selection becomes an enum ordinal there.
 */
package com.solritix.objection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/*
 * A class, extending BaseAdapter, to store and fill in 
 * each character's information
 */

public class CharacterImageAdapter extends BaseAdapter {
	int mGalleryItemBackground;

	/**
	 * The context is not kept; getView takes its inflater from the parent's context instead.
	 */
	public CharacterImageAdapter(Context c) { }

	public int getCount() {
		// The count comes from the image array alone. names, descs and details are read at the
		// same positions, so a shorter array throws ArrayIndexOutOfBoundsException.
		return mImageIds.length;
	}

	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not any character data.
		return position;
	}

	public long getItemId(int position) {
		// The id equals the position, so Mia, the third entry, has id 2. ConfigActivity relies on
		// this when it stores the selected id and looks up details by it.
		return position;
	}

	// Populates the view according to the ID
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = 
			(LayoutInflater)parent.getContext()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// convertView is ignored, so each call inflates a new item view. attachToRoot is false
		// because the gallery adds the returned view itself.
		View itemView = inflater.inflate(R.layout.characterviewlayout, parent, false);

		ImageView imgView	= (ImageView)itemView.findViewById(R.id.characterThumbView);
		TextView  name 		= (TextView) itemView.findViewById(R.id.name);
		TextView  desc		= (TextView) itemView.findViewById(R.id.desc);
		
		imgView.setImageResource(mImageIds[position]);
		name.setText(names[position]);
		desc.setText(descs[position]);
		
		return itemView;
	}

	private static final Integer[] mImageIds = {
		R.drawable.phoenix_thumb,
		R.drawable.edgeworth_thumb,
		R.drawable.mia_thumb,
		R.drawable.franziska_thumb,
		R.drawable.godot_thumb,
		R.drawable.apollo_thumb,
		R.drawable.manfred_thumb,
		R.drawable.payne_thumb,
		R.drawable.kristoph_thumb,
		R.drawable.klavier_thumb,
	};

	private static final String[] names = {
		"Phoenix Wright",
		"Miles Edgeworth",
		"Mia Fey",
		"Franziska von Karma",
		"Godot",
		"Apollo Justice",
		"Manfred von Karma",
		"Winston Payne",
		"Kristoph Gavin",
		"Klavier Gavin",
	};

	/**
	 * Entries are multi-line strings and need not share a layout; the sixth, for example, has no
	 * height line.
	 */
	private static final String[] descs = {
		"Age: 24\n" + 
		"Gender: Male\n" + 
		"Height: 176 cm\n" +
		"Occupation: Defense Attorney",
		
		"Age: 24\n" + 
		"Gender: Male\n" + 
		"Height: 178 cm\n" +
		"Occupation: Prosecutor",
		
		"Age: 27\n" +
		"Gender: Female\n" + 
		"Height: 168 cm\n" +
		"Occupation: Defense Attorney",
		
		"Age: 18\n" +
		"Gender: Female\n" + 
		"Height: 162 cm\n" +
		"Occupation: Prosecutor",
		
		"Age: ??\n" +
		"Gender: Male\n" + 
		"Height: 185 cm\n" +
		"Occupation: Prosecutor",
		
		"Age: 22\n" +
		"Gender: Male\n" +
		"Occupation: Defense Attorney",
		
		"Age: 65\n" +
		"Gender: Male\n" + 
		"Height: 177 cm\n" +
		"Occupation: Prosecutor",
		
		"Age: 52\n" +
		"Gender: Male\n" + 
		"Height: 164 cm\n" +
		"Occupation: Prosecutor",
		
		"Age: 32\n" +
		"Gender: Male\n" + 
		"Occupation: Defense Attorney",
		
		"Age: 24\n" +
		"Gender: Male\n" + 
		"Occupation: Prosecutor / Rock Band Vocalist",		
	};

	private static final String[] details = {
		"\"Ace Attorney\" and main character of the " +
		"first three games, Phoenix has wanted to be a " +
		"defense lawyer since he was a kid, and first " +
		"appears as the new addition to Mia Fey's law practice.",
				
		"The young genius prosecutor of the DA's office, and Phoenix's main rival in PW:AA. " +
		"He began his career as a prosecutor at the young age of 20, and in the four years since " +
		"has maintained a perfect record of guilty verdicts.",
		
		"Head of her own criminal defense law firm, Mia Fey is Phoenix's boss and mentor. ",
		
		"A young genius prosecutor who has been carrying on work in Germany.",
		
		"Godot is the main prosecutor of \"Trials and Tribulations\", and is Phoenix's coffee loving rival.",
		
		"Rookie lawyer, and the new protagonist of Ace Attorney 4.",
		
		"Prosecutor of Phoenix Wright case 4 - Miles' mentor and keeper of a perfect record.",
		
		"Winston Payne, known as the \"Rookie Killer\", is the first prosecutor you face in every game of the series. " +
		"He also shows up in Apollo Justice",
		
		"Apollo's mentor in Apollo Justice: Ace Attorney",
		
		"The main prosecutor of AA4 with dual vocations: district prosecutor by day, rock band vocalist by night!",
	};
	
	/**
	 * This method is static so ConfigActivity can call it without the adapter instance. id must be
	 * 0 to 9, and any other value throws ArrayIndexOutOfBoundsException.
	 */
	public static String getCharacterDetails(int id) {
		return details[id];
	}
}
