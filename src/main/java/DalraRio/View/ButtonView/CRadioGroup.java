/*
 * Makes a set of CRadioButton views mutually exclusive by becoming the single-click listener of
 * each bound button and storing their view ids. The first button bound becomes the selection. A
 * click on another bound button ticks it, unticks the rest, and reports the group id and the newly
 * selected id to the listener passed to the constructor.
 */
package DalraRio.View.ButtonView;

import Lib_Handle.CTagID;

import Lib_Interface.ButtonInterface.IClickedChangeListener;
import Lib_Interface.ButtonInterface.IRadioButton;
import Lib_Interface.ButtonInterface.ISingleClickListener;

import DalraRio.CActivity;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CRadioGroup implements ISingleClickListener
{
	CRadioGroup()
	{
	} // 屏蔽默认构造函数

	public int getId()
	{
		return m_TagID.GetTag();
	}

	public CRadioGroup(IClickedChangeListener ClickedChangeListener)
	{
		if (ClickedChangeListener != null)
		{
			this.ClickedChangeListener = ClickedChangeListener;
			m_TagID = new CTagID();
		}
		else
		{
			throw new NullPointerException();
		}
	}

	public int GetSelectID()
	{
		if (m_nSelectID != Integer.MIN_VALUE)
		{
			return m_nSelectID;
		}
		else
		{
			throw new NullPointerException();
		}
	}

	@Override
	public boolean onSingleClick(View v, Object obj)
	{
		// A click on the button that is already selected returns false and changes nothing. Each
		// bound id must be findable through the current activity when a click arrives.
		if (v.getId() != m_nSelectID && v instanceof IRadioButton)
		{
			for (int i = 0; i < RadioViewIDList.size(); i++)
			{
				View temp = CActivity.GetInstance().findViewById(RadioViewIDList.get(i));
				if (temp.getId() != v.getId())
				{
					((IRadioButton) temp).SetTickOff(false);
				}
				else
				{
					((IRadioButton) temp).SetTickOff(true);
				}
			}
			m_nSelectID = v.getId();
			ClickedChangeListener.onCheckedChanged(
					this.getId(), m_nSelectID);
			return true;
		}
		return false;
	}

	public void onBindingRadio(CRadioButton radiobutton)
	{
		if (radiobutton != null)
		{
			// Integer.MIN_VALUE means there is no selection yet; in that state GetSelectID throws.
			if (m_nSelectID == Integer.MIN_VALUE)
			{
				m_nSelectID = radiobutton.getId();
				radiobutton.SetTickOff(true);
			}
			else
			{
				radiobutton.SetTickOff(false);
			}
			radiobutton.setSingleClickListener(this);
			RadioViewIDList.add(radiobutton.getId());
		}
	}

	protected CTagID m_TagID;
	protected IClickedChangeListener ClickedChangeListener;
	protected int m_nSelectID = Integer.MIN_VALUE;
	protected List<Integer> RadioViewIDList = new ArrayList<Integer>();
}
