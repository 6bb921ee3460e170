package torretra.base.smap;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import torretra.base.main.MainException;
import torretra.base.main.TorretraException;
import torretra.base.tuxedo.ext.TuxedoAccess;
import torretra.base.util.Log;
import torretra.base.util.Message;
import torretra.base.util.Pager;

/**
* Servlet de propósito general para realizar búsquedas en el mapa.
*/
public class TSearchServlet extends TBaseServlet {
    
    /**
     * Servlet de propósito general para realizar búsquedas en el mapa.
     * <ul>Proceso:
     * <li> Se verifica la sesión </li>
     * <li> Se instancia la clase de servicios al Tuxedo </li>
     * <li> Se prepara la paginación </li>
     * <li> Se invoca al método searchQuery </li>
     * </ul>
     * @param request Request.
     * @param response Response.
     */
    @Override
    public void execute(HttpServletRequest request, HttpServletResponse response) throws TorretraException {

        TuxedoAccess myTuxedo = null;
        TElement myElement = null;
        Message myMessage = null;
        Log log = null;

        try{
        
	        log = activeLog(null);
            
	        // Se valida la sesión
	        HttpSession mySession = request.getSession(false);    
	        validaSesion(mySession, log);
	    
	        // Se determina el nombre de la tabla
            log.debug(" PASO 1 ");
            String myTableName = getTableName(); 
	        if ( myTableName == null || myTableName.trim().length() == 0 ) {
                myTableName = request.getParameter("t_tn");     	
                if ( myTableName == null || myTableName.trim().length() == 0 ) {
                    throw new TorretraException(1128, "Table name ('t_tn') isn't defined in previous jsp");
                }
         	}
            request.setAttribute("t_tn", myTableName);
                
            log.debug(" PASO 2 " + myTableName);
            
	        // Se determina el nombre de la query
	        String myQueryName = getQueryName();
	        if ( myQueryName == null || myQueryName.trim().length() == 0 ) {    		
	                myQueryName = request.getParameter("t_qn");     
	                if ( myQueryName == null || myQueryName.trim().length() == 0 ) {
	                    throw new TorretraException(1129, "Table name ('t_qn') isn't defined in previous jsp");
	            }
	        }
	        request.setAttribute("t_qn", myQueryName);
	  
            log.debug(" PASO 3 " + myQueryName);
  	    
	        // Se determina el nombre de la página que se desplegará al usuario
	        String myPage = request.getParameter("t_np");     
	        if ( myPage == null || myPage.trim().length() == 0 ){
	            throw new TorretraException(1130, "Next page ('t_np') isn't defined in previous jsp");
	        }
	        request.setAttribute("t_np", myPage);
        
            log.debug(" PASO 4 " + myPage);

            /*
             * Paginación: se muestra la cuenta de registros existentes y el número por pantalla.
             * Requiere las variables nombreCAMPO_SIZE y MAXSIZE para el PAGER
             */
            
            //obtiene el campo donde se aplicara el size del producto cartesiano
            String myFieldToList = request.getParameter("t_f2ln");     
            if ( myFieldToList == null || myFieldToList.trim().length() == 0 ){
               throw new TorretraException(1241, "Field To List('t_f2ln') isn't defined in previous jsp");
            }
            
            request.setAttribute("t_f2ln", myFieldToList);
            
            log.debug(" PASO 5 " + myFieldToList);
            
            
            myMessage = log.getDefaultTrace();

            /* Se obtiene un path válido del .xml*/
            String mySmapDir = myMessage.getPathConf() + "/" + "smap";
            String myTablePath = mySmapDir + "/" + myTableName + ".xml";
            checkTablePath(mySmapDir, myTablePath);
            
            // Se instancia Tuxedo
            myTuxedo = new TuxedoAccess( getDataSource(), log.getId()  );
            
            
            log.debug(" PASO 6 ");
            
            // Se prepara el objeto pager
            Pager myPager = new Pager( getMaxPages(), getMaxResultsByPage(), true );
         
            log.debug(" PASO 61 " + myPager.toString());
            
            //El parametro [prefijoFML]MAXSIZE
            myPager.setNameMaxResult( getPrefixFML() + "MAXSIZE");
            
            log.debug(" PASO 62 " + myPager.getNameMaxResult());
            
            //El parametro NOMBRECAMPO_[prefijoFML]SIZE
            myPager.setNameResultInPage( myFieldToList + "_" + getPrefixFML() + "SIZE" );
           
            log.debug(" PASO 63 " +myPager.getNameResultInPage());
            
            myPager.update(request, response );
            
            log.debug(" PASO 631 " + myPager.getActualResult());
            int iFrom = myPager.getActualResult()+1;
            
            log.debug(" PASO 64 ");
            int iTo = iFrom + ( myPager.getResultByPage() - 1 );
            
            log.debug(" PASO 65 ");
	          
            request.setAttribute( getPrefixFML() + "FROM", new Integer( iFrom ) );
            request.setAttribute( getPrefixFML() + "TO",   new Integer( iTo ) );
                    
            // Se enlaza el objeto con la responsabilidad de manejar el mapeo
            myElement = new TElement(myTablePath, request, log.getId());
                
            log.debug(" PASO 7 " );
            // Invoca al método
            
            myElement.searchQuery(myTuxedo, myQueryName);
            
            log.debug(" PASO 71 " );
            // Se actualizan los datos del profile al objeto request
            request = myElement.getUpdateRequest();
            
            log.debug(" PASO 72 " );
            // Se ponen los parámetros requeridos en el objeto request, para la JSP
            setPrefixParameters(request, response); 
            
            log.debug(" PASO 8 " );
        
            Integer myMax = ( Integer ) request.getAttribute( getPrefixFML() + "MAXSIZE" );
            log.debug( " Pager Values: " +
                       getPrefixFML() + "FROM" + "=" + iFrom + "; " +
                       getPrefixFML() + "TO" + "="   + iTo + "; " +
                       getPrefixFML() + "MAXSIZE" + "=" + myMax.intValue() );
            log.debug(" myPage: " + myPage );

            // Continua en ....
             goexit(request, response, "/"+myPage+".jsp");

        } catch(MainException e) {
            throw (new TorretraException(e.getModule(), e.getCode(), e.getText()));    		 
        } catch ( Throwable e ) {
            throw (new TorretraException(1131, e.toString()));
        } finally {
	  
            try { 
                if ( myTuxedo != null )
                    myTuxedo.close();    		
            }catch( MainException e ){ myTuxedo = null; throw (new TorretraException(1132, e.getText()));
            }catch( Throwable e ){ myTuxedo = null; throw (new TorretraException(1133, e.toString()));    	
            }finally{ myTuxedo = null; } 
        }  
    }

    private static void checkTablePath(String myDir, String myPath) throws IOException, TorretraException {
        String myBase = new File(myDir).getCanonicalPath() + File.separator;
        if (!new File(myPath).getCanonicalPath().startsWith(myBase)) {
            throw new TorretraException(1128, "Table name ('t_tn') isn't valid");
        }
    }
}
