package torretra.base.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import torretra.base.main.MainException;

/**
 * Paging of a search: from the page the user asks for and the total the previous search found,
 * gives the zero-based index of the first result of the page.
 */
public class Pager {

	/** Request parameter with the page the user asks for, counted from 1. */
	public static final String PAGE_NAME = "t_page";

	private int _maxPages = 0;

	private int _resultByPage = 0;

	/** When true, the page is kept within maxPages. */
	private boolean _limited = false;

	private String _nameMaxResult = null;

	private String _nameResultInPage = null;

	private int _actualResult = 0;

	public Pager(int myMaxPages, int myResultByPage, boolean isLimited) {
		_maxPages = myMaxPages;
		_resultByPage = myResultByPage;
		_limited = isLimited;
	}

	public void setNameMaxResult(String myName) {
		_nameMaxResult = myName;
	}

	public String getNameMaxResult() {
		return _nameMaxResult;
	}

	public void setNameResultInPage(String myName) {
		_nameResultInPage = myName;
	}

	public String getNameResultInPage() {
		return _nameResultInPage;
	}

	public int getResultByPage() {
		return _resultByPage;
	}

	/**
	 * Zero-based index of the first result of the page set by update.
	 */
	public int getActualResult() {
		return _actualResult;
	}

	/**
	 * Reads the page asked for (PAGE_NAME, 1 when absent) and the total of the previous search (the
	 * parameter named getNameMaxResult(), no bound when absent), keeps the page within 1, the last
	 * page of that total and maxPages, and sets the index of its first result.
	 */
	public void update(HttpServletRequest myRequest, HttpServletResponse myResponse) throws MainException {
		try {
			int myPage = 1;
			String myText = myRequest.getParameter(PAGE_NAME);
			if (myText != null && myText.trim().length() != 0)
				myPage = Integer.parseInt(myText.trim());

			myText = (_nameMaxResult == null) ? null : myRequest.getParameter(_nameMaxResult);
			if (myText != null && myText.trim().length() != 0) {
				int myLast = (Integer.parseInt(myText.trim()) + _resultByPage - 1) / _resultByPage;
				if (myPage > myLast) myPage = myLast;
			}
			if (_limited && myPage > _maxPages) myPage = _maxPages;
			if (myPage < 1) myPage = 1;

			_actualResult = (myPage - 1) * _resultByPage;
		} catch (Throwable e) {
			throw new MainException(1039, e.toString());
		}
	}

	public String toString() {
		return "Pager info->{maxpages=[" + _maxPages + "]; resultbypage=[" + _resultByPage + "]; " +
				"limited=[" + _limited + "]; actualresult=[" + _actualResult + "]; }";
	}

}
